/*
 * Defers a FriendsFragment activity launch until an interstitial ad flow ends. A dismissal, a show
 * failure or a load failure each start the held intent, and a dismissal first stamps
 * lastInterstitialTime.
 */
package app.ui

import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.jalravia.mytracker.MyApplication
import app.interstitial.InterstitialAdManager
import app.callback.AdCallback

class AdGatedIntentLauncher(
    private val fragment: FriendsFragment,
    private val intent: Intent
) : AdCallback() {
    override fun onAdFailedToShow(error: AdError) {
        fragment.startActivity(intent)

    }
    /**
     * When InterstitialAdManager holds no navigate interstitial, this loads a fresh one and
     * launches the intent.
     */
    override fun onAdNotLoaded() {
        if (null == InterstitialAdManager.navigateInterstitial) {
            InterstitialAdManager.loadNavigateInterstitial(fragment.requireContext())
            fragment.startActivity(intent)
        }
    }

    override fun onAdDismissed() {
        MyApplication.instance.lastInterstitialTime = System.currentTimeMillis()
        fragment.startActivity(intent)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        fragment.startActivity(intent)
    }
}
