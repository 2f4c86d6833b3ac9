package app.callback

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.jalravia.mytracker.activity.FriendRequestActivity
import app.interstitial.InterstitialAdManager
import app.ads.model.NativeAd2
import app.callback.AdCallback

// Listener for ads loaded in FriendRequestActivity
class FriendRequestAdListener(private val activity: FriendRequestActivity) : AdCallback() {

    // Called when a native ad is successfully loaded
    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        // Cache the loaded native ad if not already cached
        if (InterstitialAdManager.nativeOnboardingPage12Ad == null) {
            // Only the first loaded ad is kept in this shared static slot. Later loads are dropped
            // while it stays non-null, so it must be cleared before a fresh ad can be cached.
            InterstitialAdManager.nativeOnboardingPage12Ad = nativeAd

            // Record the load time
            activity.lastPausedTime = System.currentTimeMillis()
            // The timestamp is set only when an ad is newly cached.
            Log.e("onResume", "onNativeAdLoaded-->" + activity.lastPausedTime)
        }
    }

    // Called when ad fails to load
    override fun onAdFailedToLoad(e: LoadAdError) {
        // Remove ad views if loading fails
        activity.binding.adContainer.removeAllViews()
    }

    // Called when ad fails to show
    override fun onAdFailedToShow(e: AdError) {
        // Remove ad views if ad fails to display
        activity.binding.adContainer.removeAllViews()
    }
}
