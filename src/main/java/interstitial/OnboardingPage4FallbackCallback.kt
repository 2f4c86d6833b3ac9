/*
 * Behaves exactly like OnboardingPage4Callback: it writes the same two InterstitialAdManager
 * fields on success and clears only openAds on failure.
 */
package interstitial

import app.ads.model.NativeAd2
import app.callback.AdCallback
import app.interstitial.InterstitialAdManager
import com.google.android.gms.ads.LoadAdError

/** The native ad of the last onboarding page when the app was opened before: a loaded ad is kept in InterstitialAdManager.nativeLanguageClick2Ad and handed to openAds; a failed load hands null there. */
class OnboardingPage4FallbackCallback : AdCallback() {
    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        InterstitialAdManager.nativeLanguageClick2Ad = nativeAd
        InterstitialAdManager.openAds.value = nativeAd
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // nativeLanguageClick2Ad keeps any ad stored earlier.
        InterstitialAdManager.openAds.value = null
    }
}
