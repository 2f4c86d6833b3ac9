/*
 * Holds the ad settings: a master switch, a listener slot, a map from each remote-config ad key to
 * its default value, and a check for the splash interstitial. The check catches any exception and
 * returns false, so it also returns false when remoteConfig has not yet been assigned.
 */
package app.interstitial

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object AdConfig {
    var enabled = false
    var listener: OnLoadListener? = null
    /** The master switch under the names callers read it by. */
    val isAdsEnabled: Boolean get() = enabled
    val isEnabled: Boolean get() = enabled

    @JvmStatic
    fun getInstance(): AdConfig = this
    /**
     * Must be assigned before any getBoolean read here or in InterstitialAdManager.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Every placement key maps to true.
     */
    val defaults = hashMapOf<String, Any>(
        "inter_splash" to true,
        "inter_home" to true,
        "inter_navigate" to true,
        "inter_nearby_location" to true,

        "native_language" to true,
        "native_language_click" to true,

        "native_language_2" to true,
        "native_language_click_2" to true,

        "native_onboarding_page_1" to true,
        "native_onboarding_page_4" to true,

        "native_onboarding_page_1_2" to true,
        "native_onboarding_page_4_2" to true,

        "native_share_my_code" to true,
        "native_add_friend" to true,
        "native_friend_request" to true,
        "native_home" to true,
        "banner_home" to true,
        "banner_splash" to true,
        "banner_dashboard" to true,
        "banner_nearby_location" to true,
        "open_resume" to true
    )

    fun isSplashInterstitialEnabled(): Boolean {
        return try {
            // The master switch is checked first, so remote config is not read while ads are off.
            enabled && remoteConfig.getBoolean("inter_splash")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    interface OnLoadListener {
        fun onLoaded()
    }
}
