/*
 * Empties the frBanner container when an ad fails to load; all other ad events keep AdCallback's
 * behavior.
 */
package app.callback

import com.google.android.gms.ads.LoadAdError
import com.jalravia.mytracker.activity.SplashActivity
import app.callback.AdCallback

class SplashAdListener(private val activity: SplashActivity) : AdCallback() {
    override fun onAdFailedToLoad(p0: LoadAdError) {
        activity.binding!!.frBanner.removeAllViews()
    }
}
