/*
 * Inflates a full-screen native-ad layout, checks that each required child view exists and builds
 * the binding by hand from them. It then observes the shared native-ad LiveData only when the
 * connection qualifies: a validated Wi-Fi link, or cellular data when Wi-Fi is not active.
 * Otherwise the layout is returned with its shimmer view and no ad observer. The observer is tied
 * to the view lifecycle.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.facebook.shimmer.ShimmerFrameLayout
import app.binding.NativeFullScrenBinding
import app.binding.ShimmerAdLoadingBinding
import app.interstitial.InterstitialAdManager
import androidx.viewbinding.ViewBindings
import com.qtonz.locationgps.phonetracker.R
import java.util.concurrent.atomic.AtomicBoolean

class NativeAdFragment : Fragment() {

    /**
     * Null until onCreateView assigns it, and the code after that reads it with !!.
     */
    var binding: NativeFullScrenBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.native_full_scren, container, false)

        // Every view of the layout is required
        val frAds = ViewBindings.findChildViewById(v, R.id.fr_ads) as FrameLayout?
            ?: throw missingView(v, R.id.fr_ads)
        // The let ignores its receiver, so the id reported here is R.id.includeShimmer.
        val includeShimmer = ViewBindings.findChildViewById(v, R.id.includeShimmer) as View?
            ?: throw missingView(v, R.id.fr_ads.let { R.id.includeShimmer })
        // These lookups only confirm that the shimmer layout holds each view and their results are
        // discarded. Any absence throws a NullPointerException naming the id.
        ViewBindings.findChildViewById(includeShimmer, R.id.ad_choices_container_load) as LinearLayout?
            ?: throw missingView(includeShimmer, R.id.ad_choices_container_load)
        ViewBindings.findChildViewById(includeShimmer, R.id.button2) as Button?
            ?: throw missingView(includeShimmer, R.id.button2)
        val imageView2 = ViewBindings.findChildViewById(includeShimmer, R.id.imageView2) as View?
            ?: throw missingView(includeShimmer, R.id.imageView2)
        ViewBindings.findChildViewById(includeShimmer, R.id.native_ad_icon_load) as ImageView?
            ?: throw missingView(includeShimmer, R.id.native_ad_icon_load)
        ViewBindings.findChildViewById(includeShimmer, R.id.native_ad_sponsored_label_load) as TextView?
            ?: throw missingView(includeShimmer, R.id.native_ad_sponsored_label_load)
        ViewBindings.findChildViewById(includeShimmer, R.id.native_ad_title) as TextView?
            ?: throw missingView(includeShimmer, R.id.native_ad_title)
        ViewBindings.findChildViewById(includeShimmer, R.id.relativeLayout) as RelativeLayout?
            ?: throw missingView(includeShimmer, R.id.relativeLayout)
        ViewBindings.findChildViewById(includeShimmer, R.id.relativeLayout2) as RelativeLayout?
            ?: throw missingView(includeShimmer, R.id.relativeLayout2)

        // The include root is cast straight to ShimmerFrameLayout, so a root of another type
        // throws ClassCastException.
        val shimmerLayout = includeShimmer as ShimmerFrameLayout
        binding = NativeFullScrenBinding(v as ConstraintLayout, frAds, ShimmerAdLoadingBinding(imageView2, shimmerLayout))

        // activity is null when the fragment is not attached; the connection check is then skipped
        // and the ad observer is still registered.
        val context = activity

        if (context != null) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork
            val activeCapabilities = if (activeNetwork != null) cm.getNetworkCapabilities(activeNetwork) else null

            // Example: Wi-Fi without the VALIDATED capability returns the view with no ad
            // observer, even if cellular is also available, because the cellular branch is never
            // reached.
            if (activeCapabilities != null && activeCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // On Wi-Fi the connection has to reach the internet
                val wifiCm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Each early return skips getNativeAd, so the layout stays without an ad observer.
                val network = wifiCm.activeNetwork ?: return binding!!.root
                val actNw = wifiCm.getNetworkCapabilities(network) ?: return binding!!.root

                val hasWifi = actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                val isWifiValidated = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                if (!hasWifi || !isWifiValidated) {
                    return binding!!.root
                }
            } else {
                // Otherwise mobile data is required
                val mobileCm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network the lookup yields null, which counts as no cellular link.
                val mobileNw = mobileCm.getNetworkCapabilities(mobileCm.activeNetwork)
                if (mobileNw == null || !mobileNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return binding!!.root
                }
            }
        }

        getNativeAd()

        return binding!!.root
    }

    /**
     * The message carries the resource name of the missing id, in the package:type/entry form that
     * getResourceName returns.
     */
    private fun missingView(root: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    private fun getNativeAd(){
        // The observer is bound to the fragment's view: it goes when the view does.
        InterstitialAdManager.nativeAds.observe(viewLifecycleOwner, OnboardingFirstFragment.ObserverAdapter(OnboardingAdsObserver(1, this)))
    }
    fun addObserve(atomic: Any) {
        atomic as AtomicBoolean

    }
    companion object{
        const val default_flag=0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }



}
