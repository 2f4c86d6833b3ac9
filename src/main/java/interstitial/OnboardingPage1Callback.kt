/*
 * Passes native ad load results into the shared InterstitialAdManager fields that observers of
 * languageAds read.
 */
package interstitial

import app.ads.model.NativeAd2
import app.callback.AdCallback
import app.interstitial.InterstitialAdManager
import com.google.android.gms.ads.LoadAdError

/** The native ad of the first onboarding page: a loaded ad is kept in InterstitialAdManager.nativeLanguage2Ad and handed to languageAds; a failed load hands null there. */
class OnboardingPage1Callback : AdCallback() {
    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        InterstitialAdManager.nativeLanguage2Ad = nativeAd
        InterstitialAdManager.languageAds.value = nativeAd
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // nativeLanguage2Ad is left unchanged, so an earlier ad stays stored while languageAds
        // turns null.
        InterstitialAdManager.languageAds.value = null
    }
}
