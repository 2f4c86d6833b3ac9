package app.ui

import androidx.fragment.app.Fragment
import app.ads.AdManager
import app.function.ResultFunction
import app.ads.model.NativeAd2
import app.core.VoidResult

class OnboardingAdsObserver(val mode: Int, val fragment: Fragment) : ResultFunction {

    // ---------------------------------------------------------------------------------------------
    // PUBLIC INVOKE --------------------------------------------------------------------------------

    override fun invoke(value: Any?): Any {
        // Mode 0 casts fragment to OnboardingFirstFragment, and any other mode casts it to
        // NativeAdFragment, so a mode that does not match the fragment throws ClassCastException.
        when(mode){
            0 -> {
                val onboardingFragment = fragment as OnboardingFirstFragment
                // value must be a NativeAd2 or null. In mode 0 a null clears the container; in the
                // other mode a null leaves the container unchanged.
                val ad = value as NativeAd2?
                if (ad != null) {
                    AdManager.getInstance()
                    val activity = onboardingFragment.requireActivity()
                    AdManager.showNativeAd(
                        activity,
                        ad,
                        onboardingFragment.binding!!.frameLayout,
                        onboardingFragment.binding!!.contentBinding.shimmerNative
                    )
                } else {
                    // No ad available: clear the ad container
                    onboardingFragment.binding!!.frameLayout.removeAllViews()
                }
                // Every path returns VoidResult.INSTANCE, whether or not an ad was shown.
                return VoidResult.INSTANCE
            }
            else -> {
                val nativeAdFragment = fragment as NativeAdFragment
                val ad = value as NativeAd2?
                if (ad != null) {
                    AdManager.getInstance()
                    val activity = nativeAdFragment.requireActivity()
                    AdManager.showNativeAd(
                        activity,
                        ad,
                        nativeAdFragment.binding!!.frameLayout,
                        nativeAdFragment.binding!!.shimmerBinding.shimmerLayout
                    )
                }
                return VoidResult.INSTANCE
            }
        }
    }

}
