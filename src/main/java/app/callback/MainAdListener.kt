/*
 * Reacts to native ad events for MainActivity. Load or show failures clear the frAds container,
 * and a loaded ad is kept in a shared slot on InterstitialAdManager.
 */
package app.callback

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.jalravia.mytracker.activity.MainActivity
import app.callback.AdCallback
import app.interstitial.InterstitialAdManager.nativeOnboardingPage42Ad
import app.ads.model.NativeAd2

class MainAdListener(private val activity: MainActivity) : AdCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        activity.run {
            binding.frAds.removeAllViews()
        }
    }

    override fun onAdFailedToShow(adError: AdError) {
        activity.run {
            binding.frAds.removeAllViews()
        }
    }

    override fun onAdLoaded(nativeAd: NativeAd2) {
        // Only the first loaded ad is stored; later ones are ignored while the slot is filled.
        if (nativeOnboardingPage42Ad == null) {
            nativeOnboardingPage42Ad = nativeAd
        }
    }
}
