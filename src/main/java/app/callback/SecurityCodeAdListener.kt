/*
 * Reacts to ad events on the security code screen. Load or show failures empty the frAds
 * container. A loaded native ad is cached in InterstitialAdManager only while that slot is empty,
 * and the load time is then stored on the activity.
 */
package app.callback

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.jalravia.mytracker.activity.ShareMySecurityCodeActivity
import app.interstitial.InterstitialAdManager
import app.ads.model.NativeAd2
import app.callback.AdCallback

class SecurityCodeAdListener(private val activity: ShareMySecurityCodeActivity) : AdCallback() {
    override fun onAdFailedToLoad(p0: LoadAdError) {
        activity.binding!!.frAds.removeAllViews()
    }
    override fun onAdFailedToShow(p0: AdError) {
        activity.binding!!.frAds.removeAllViews()
    }
    override fun onNativeAdLoaded(p0: NativeAd2) {
        // An ad already in the slot is never replaced, so the first one loaded is kept and later
        // ones are dropped.
        if (InterstitialAdManager.nativeOnboardingPage1Ad == null) {
            InterstitialAdManager.nativeOnboardingPage1Ad = p0
            activity.lastPauseTime = System.currentTimeMillis()
            Log.e("onResume", "onNativeAdLoaded-->" + activity.lastPauseTime)
        }
    }

}
