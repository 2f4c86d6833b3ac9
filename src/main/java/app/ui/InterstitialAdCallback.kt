/*
 * Reacts to the navigation interstitial's outcome by starting the held intent from the fragment
 * once the ad is dismissed, fails to show or fails to load.
 */
package app.ui

import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.jalravia.mytracker.MyApplication
import app.interstitial.InterstitialAdManager
import app.callback.AdCallback

class InterstitialAdCallback(private val fragment: GroupsFragment, private val intent: Intent) : AdCallback() {

    override fun showAdThenStart() {
        // Only when no interstitial is loaded: it requests a new one and starts the activity;
        // otherwise this call does nothing.
        if (InterstitialAdManager.navigateInterstitial == null) {
            InterstitialAdManager.loadNavigateInterstitial(fragment.requireContext())
            fragment.startActivity(intent)
        }
    }

    override fun onAdDismissed() {
        // This timestamp feeds the 40-second gap that GroupActionHandler checks before offering
        // another ad.
        MyApplication.instance!!.lastInterstitialTime = System.currentTimeMillis()
        fragment.startActivity(intent)
    }

    override fun onAdShowFailed(error: AdError) {
        fragment.startActivity(intent)
    }

    override fun onAdLoadFailed(error: LoadAdError) {
        fragment.startActivity(intent)
    }
}
