/*
 * Inflates the start screen by hand, finds each required child view by id, and builds the binding
 * from those views. It throws with the resource name of the first id that is missing. When an
 * activity is attached, it reads the active network. On validated Wi-Fi or on cellular it observes
 * InterstitialAdManager.openAds through ShimmerAdObserver, and otherwise it empties the ad
 * container. binding must be set before that observer is registered, because the observer reads
 * frAds and includeShimmer from it on every emission. Clicks on tvNext and btnPre go to listener
 * objects built with this fragment and fixed integer arguments.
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
import androidx.fragment.app.Fragment
import com.qtonz.locationgps.phonetracker.R
import app.callback.ViewClickDispatcher
import app.interstitial.InterstitialAdManager
import app.binding.FragmentStartForthBinding
import app.binding.ShimmerIncludeBinding
import app.clicks.ActionClickListener

class StartFragment : Fragment() {

    /**
     * Nullable and public so that ShimmerAdObserver can reach the views. It is assigned in
     * onCreateView only after every required view has been found.
     */
    var binding: FragmentStartForthBinding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val inflate = layoutInflater
        // The layout is inflated with a null parent and not attached, so the container is not
        // used. The root is later cast to RelativeLayout, so the layout's root must be that type.
        val view = inflate.inflate(R.layout.fragment_start_forth, null, false)
        // i always holds the id currently being looked up, so the throw at the end can name
        // whichever view was missing.
        var i = R.id.btnPre
        val btnPre = view.findViewById<Button>(i)
        if (btnPre != null) {
            i = R.id.fr_ads
            val frameLayout = view.findViewById<FrameLayout>(i)
            if (frameLayout != null) {
                i = R.id.includeShimmer
                // ShimmerIncludeBinding.bind runs only when the included view exists. A null
                // lookup skips the whole block and falls through to the throw.
                view.findViewById<View?>(i)?.let { ShimmerIncludeBinding.bind(it) }?.let { includeShimmer ->
                    i = R.id.ivDots
                    // ivDots, llInfo, llNext and rlNext must exist for the screen to build, even
                    // though none of them is passed to the binding.
                    val imageView = view.findViewById<ImageView?>(i)
                    if (imageView != null) {
                        i = R.id.llInfo
                        val linearLayout = view.findViewById<LinearLayout?>(i)
                        if (linearLayout != null) {
                            i = R.id.llNext
                            val linearLayout2 = view.findViewById<LinearLayout?>(i)
                            if (linearLayout2 != null) {
                                i = R.id.rlNext
                                val relativeLayout = view.findViewById<RelativeLayout?>(i)
                                if (relativeLayout != null) {
                                    i = R.id.tvNext
                                    val textView = view.findViewById<TextView?>(i)
                                    if (textView != null) {
                                        // Only the root, btnPre, frAds, includeShimmer and tvNext
                                        // are kept in the binding.
                                        binding = FragmentStartForthBinding(
                                            view as RelativeLayout,
                                            btnPre,
                                            frameLayout,
                                            includeShimmer,
                                            textView
                                        )
                                        // activity is null when the fragment is not attached. Then
                                        // no network check runs, no observer is registered, and
                                        // only the shimmer is hidden.
                                        val context: Context? = activity
                                        if (context != null) {
                                            // Ads are observed only on validated Wi-Fi or on a cellular connection
                                            val connectivityManager =
                                                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                            val network = connectivityManager.activeNetwork
                                            // The first check only asks whether the active network
                                            // uses Wi-Fi transport. It does not yet look at the
                                            // internet or validation capabilities.
                                            var wifiActive = false
                                            if (network != null) {
                                                val networkCapabilities =
                                                    connectivityManager.getNetworkCapabilities(
                                                        network
                                                    )
                                                if (networkCapabilities != null && networkCapabilities.hasTransport(
                                                        NetworkCapabilities.TRANSPORT_WIFI
                                                    )
                                                ) {
                                                    wifiActive = true
                                                }
                                            }
                                            var showAd = false
                                            // On Wi-Fi the network is read again and must also
                                            // report INTERNET and VALIDATED. For example, Wi-Fi
                                            // with INTERNET but no VALIDATED leaves showAd false,
                                            // and there is no fallback to the cellular test.
                                            if (wifiActive) {
                                                val connectivityManager2 =
                                                    context.getSystemService(
                                                        Context.CONNECTIVITY_SERVICE
                                                    ) as ConnectivityManager
                                                val network2 =
                                                    connectivityManager2.activeNetwork
                                                if (network2 != null) {
                                                    val networkCapabilities2 =
                                                        connectivityManager2.getNetworkCapabilities(
                                                            network2
                                                        )
                                                    if (networkCapabilities2 != null) {
                                                        var internet = false
                                                        if (networkCapabilities2.hasTransport(
                                                                NetworkCapabilities.TRANSPORT_WIFI
                                                            ) && networkCapabilities2.hasCapability(
                                                                NetworkCapabilities.NET_CAPABILITY_INTERNET
                                                            ) && networkCapabilities2.hasCapability(
                                                                NetworkCapabilities.NET_CAPABILITY_VALIDATED
                                                            )
                                                        ) {
                                                            internet = true
                                                        }
                                                        showAd = internet
                                                    }
                                                }
                                            } else {
                                                // When the network is not Wi-Fi, only cellular
                                                // transport counts, and no validation check is made.
                                                // Null capabilities give false.
                                                val connectivityManager3 = context.getSystemService(
                                                    Context.CONNECTIVITY_SERVICE
                                                ) as ConnectivityManager
                                                val networkCapabilities3 =
                                                    connectivityManager3.getNetworkCapabilities(
                                                        connectivityManager3.activeNetwork
                                                    )
                                                // Example: an active network whose only transport is
                                                // Ethernet gives false here, so frAds is emptied.
                                                showAd = networkCapabilities3 != null && networkCapabilities3.hasTransport(
                                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                                )
                                            }
                                            // The observer lives as long as this view. Each
                                            // emission either fills frAds with the ad or clears
                                            // it.
                                            if (showAd) {
                                                // ShimmerAdObserver keeps a reference to this
                                                // fragment and reads the binding assigned above on
                                                // each emission.
                                                InterstitialAdManager.openAds
                                                    .observe(
                                                        viewLifecycleOwner,
                                                        ShimmerAdObserver(this)
                                                    )
                                            } else {
                                                // Only the ad container is cleared on this path. The
                                                // shimmer's visibility is left as the layout sets
                                                // it, unlike in the no-activity branch.
                                                binding!!.frAds.removeAllViews()
                                            }
                                        } else {
                                            binding!!.includeShimmer.shimmerNative.visibility =
                                                View.GONE
                                        }
                                        // The listeners are attached on every path that reaches
                                        // this point, whatever the network state. The values 14
                                        // and 9 are passed unchanged together with this fragment.
                                        binding!!.tvNext.setOnClickListener(
                                            ActionClickListener(this, 14)
                                        )
                                        binding!!.btnPre.setOnClickListener(
                                            ViewClickDispatcher(this, 9)
                                        )
                                        // The binding's root is the same RelativeLayout that was
                                        // inflated above, so the inflated view itself is returned.
                                        return binding!!.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. i still holds the id that failed, so a layout
        // without llNext, for example, reports the resource name of R.id.llNext.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    i
                )
            )
        )
    }

}
