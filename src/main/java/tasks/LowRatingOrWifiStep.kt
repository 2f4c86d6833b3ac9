/*
 * Casts target according to kind: 5 needs a MainActivity and 6 a SplashActivity. Other kinds do
 * nothing, and a target of the wrong type throws ClassCastException.
 */
package tasks

import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.SplashActivity

/**
 * A delayed step, chosen by [kind]: 5 closes the rate panel of the MainActivity after a low
 * rating; 6 moves the SplashActivity on when no splash interstitial is loaded (Wi-Fi).
 */
class LowRatingOrWifiStep(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as MainActivity).hideRateDialog()
            6 -> (target as SplashActivity).routeByIntent()
        }
    }
}
