/*
 * Passes native ad load results into the shared state in InterstitialAdManager, where observers of
 * nativeAds react to each new value.
 */
package interstitial

import app.ads.model.NativeAd2
import app.callback.AdCallback
import app.interstitial.InterstitialAdManager
import com.google.android.gms.ads.LoadAdError

/** The full-screen native ad of the onboarding pager: a loaded ad is kept in InterstitialAdManager.nativeShareCodeAd and handed to nativeAds; a failed load hands null there. */
class FriendsLoadCallback : AdCallback() {
    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        InterstitialAdManager.nativeShareCodeAd = nativeAd
        InterstitialAdManager.nativeAds.value = nativeAd
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // nativeShareCodeAd is left as it was, so an ad stored by an earlier load stays while
        // observers see null.
        InterstitialAdManager.nativeAds.value = null
    }
}
