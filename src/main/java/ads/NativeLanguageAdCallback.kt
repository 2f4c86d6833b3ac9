/*
 * Only onNativeAdLoaded is overridden. The ad is stored before onStateChanged runs, and with no
 * state registered it simply waits in the field.
 */
package ads

import app.ads.model.NativeAd2
import app.callback.AdCallback
import app.interstitial.InterstitialAdManager

/** The language screen's native ad: a loaded ad is kept in InterstitialAdManager.nativeLanguageAd, and the waiting screen is told. */
class NativeLanguageAdCallback : AdCallback() {
    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        InterstitialAdManager.nativeLanguageAd = nativeAd
        InterstitialAdManager.state?.onStateChanged()
    }
}
