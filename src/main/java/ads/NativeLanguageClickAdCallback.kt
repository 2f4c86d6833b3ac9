/*
 * The ad is stored before the waiting screen is notified. This class writes the same field as
 * NativeLanguageClickSecondAdCallback, so whichever loads last wins.
 */
package ads

import app.ads.model.NativeAd2
import app.callback.AdCallback
import app.interstitial.InterstitialAdManager

/** The native ad shown once a language is picked: a loaded ad is kept in InterstitialAdManager.nativeLanguageClickAd, and the waiting screen is told. */
class NativeLanguageClickAdCallback : AdCallback() {
    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        InterstitialAdManager.nativeLanguageClickAd = nativeAd
        InterstitialAdManager.state?.onStateChanged()
    }
}
