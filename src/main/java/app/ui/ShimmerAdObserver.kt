/*
 * Runs on each emitted native ad for StartFragment. A non-null ad is shown in frAds, with the
 * fragment's shimmer view passed along to AdManager. A null ad empties frAds.
 */
package app.ui

import app.ads.AdManager
import app.ads.model.NativeAd2

class ShimmerAdObserver(
    private val fragment: StartFragment
) : (NativeAd2?) -> Unit {

    override fun invoke(ad: NativeAd2?) {

        if (ad != null) {
            AdManager.instance.showNativeAd(
                fragment.requireActivity(),
                ad,
                fragment.binding!!.frAds,
                fragment.binding!!.includeShimmer.shimmerNative
            )
        } else {
            // Clearing the container on null means an earlier ad does not stay on screen after a
            // null emission.
            fragment.binding!!.frAds.removeAllViews()
        }

    }

}
