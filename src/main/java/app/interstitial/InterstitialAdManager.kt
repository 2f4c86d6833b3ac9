/*
 * Keeps the app's preloaded interstitial slots and native ads in one shared object. Each
 * interstitial loader returns early in three cases: its slot is already filled, AdConfig's master
 * switch is off, or its remote-config key is false. Otherwise it asks AdManager to load and stores
 * the ad in its slot from the callback. Several properties are aliases over other fields, so
 * writing through one changes the other. A slot stays filled until a caller sets it back to null,
 * and only then can the next load go ahead.
 */
package app.interstitial

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.ads.AdManager
import app.callback.AdCallback
import app.ads.model.AdSlot
import app.ads.model.NativeAd2

object InterstitialAdManager {
    var state: LanguageAdListener? = null
    var initialized = false

    // Interstitial ads
    @JvmField
    var homeInterstitial: AdSlot? = null
    @JvmField
    var navigateInterstitial: AdSlot? = null
    @JvmField
    var nearbyInterstitial: AdSlot? = null

    // Native ads
    val nativeAds: MutableLiveData<NativeAd2> = MutableLiveData()
    val bannerAds: MutableLiveData<NativeAd2> = MutableLiveData()
    val openAds: MutableLiveData<NativeAd2> = MutableLiveData()
    /** bannerAds, the first onboarding page's native ad, under the name the language screen posts it by. */
    val languageAds: MutableLiveData<NativeAd2> get() = bannerAds

    var nativeLanguageAd: NativeAd2? = null
    var nativeLanguageClickAd: NativeAd2? = null

    var nativeLanguage2Ad: NativeAd2? = null
    var nativeLanguageClick2Ad: NativeAd2? = null

    var nativeOnboardingPage1Ad: NativeAd2? = null
    var nativeOnboardingPage4Ad: NativeAd2? = null

    var nativeOnboardingPage12Ad: NativeAd2? = null
    var nativeOnboardingPage42Ad: NativeAd2? = null

    var nativeShareCodeAd: NativeAd2? = null

    /** The nearby-places interstitial, under the name the nearby list reads it by. */
    var interstitialAd: AdSlot?
        get() = nearbyInterstitial
        set(value) { nearbyInterstitial = value }

    /** The native ad of the share-code screen. */
    val nativeAd: NativeAd2?
        get() = nativeOnboardingPage1Ad

    /** Preloads the interstitial shown before a friend's location opens. */
    fun loadInterstitialAd(context: Context) = loadNavigateInterstitial(context)

    @JvmStatic
    fun loadHomeInterstitial(context: Context) {
        // A filled slot blocks a new request, so the held ad is reused until it is cleared.
        if (homeInterstitial != null) return
        try {
            if (!AdConfig.enabled) return
            // If remoteConfig has not been assigned, this read throws and is caught below, so no
            // load happens.
            if (!AdConfig.remoteConfig.getBoolean("inter_home")) return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        AdManager.instance().load(context, "<INTER_HOME_AD_UNIT_ID>", object : AdCallback() {
            // Only onAdLoaded is overridden, so the slot is filled only when a load succeeds.
            override fun onAdLoaded(ad: AdSlot) {
                homeInterstitial = ad
            }
        })
    }

    /**
     * Unlike the other two loaders, this one accepts a null context and passes it to AdManager
     * unchanged.
     */
    fun loadNavigateInterstitial(context: Context?) {
        if (navigateInterstitial != null) return
        try {
            if (!AdConfig.enabled) return
            if (!AdConfig.remoteConfig.getBoolean("inter_navigate")) return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        AdManager.instance().load(context, "<INTER_NAVIGATE_AD_UNIT_ID>", object : AdCallback() {
            override fun onAdLoaded(ad: AdSlot) {
                navigateInterstitial = ad
            }
        })
    }

    @JvmStatic
    fun loadNearbyInterstitial(context: Context) {
        if (nearbyInterstitial != null) return
        try {
            if (!AdConfig.enabled) return
            // The key read here is inter_nearby_location, and the result lands in the slot that
            // interstitialAd aliases.
            if (!AdConfig.remoteConfig.getBoolean("inter_nearby_location")) return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        AdManager.instance().load(context, "<INTER_NEARBY_LOCATION_AD_UNIT_ID>", object : AdCallback() {
            override fun onAdLoaded(ad: AdSlot) {
                nearbyInterstitial = ad
            }
        })
    }
}
