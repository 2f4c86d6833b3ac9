/*
 * Same shape as LowRatingOrWifiStep but with kinds 6 and 7. Kind 6 means a MainActivity here but a
 * SplashActivity there, so a kind only makes sense with its own class. Other kinds do nothing.
 */
package tasks

import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.SplashActivity

/**
 * A delayed step, chosen by [kind]: 6 closes the rate panel of the MainActivity once the store
 * page was opened; 7 moves the SplashActivity on when no splash interstitial is loaded (mobile data).
 */
class StorePageOrMobileDataStep(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (target as MainActivity).hideRateDialog()
            7 -> (target as SplashActivity).routeByIntent()
        }
    }
}
