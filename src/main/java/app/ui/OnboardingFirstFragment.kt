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
import app.binding.FragmentStartFirstBinding
import app.binding.ShimmerIncludeBinding
import app.clicks.ClickHandler
import app.function.ResultFunction
import app.interstitial.InterstitialAdManager
import androidx.viewbinding.ViewBindings
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication

class OnboardingFirstFragment : Fragment() {
    /**
     * Null until onCreateView assigns it. Later code reads it with !!.
     */
    var binding: FragmentStartFirstBinding? = null

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE ------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        app.analytics.Analytics.logEvent(MyApplication.instance, "onboarding_1_view")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so container layout params are not applied. The caller
        // attaches the returned root.
        val root = layoutInflater.inflate(R.layout.fragment_start_first, null, false)

        // Each required view is checked. A missing one throws NullPointerException naming its
        // resource, even for views that are only checked and not stored.
        val btnPre = ViewBindings.findChildViewById(root, R.id.btnPre) as Button?
        if (btnPre == null) {
            val missingId = root.resources.getResourceName(R.id.btnPre)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        val frLayout = ViewBindings.findChildViewById(root, R.id.fr_ads) as FrameLayout?
        if (frLayout == null) {
            val missingId = root.resources.getResourceName(R.id.fr_ads)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        val includeShimmerView = ViewBindings.findChildViewById(root, R.id.includeShimmer) as View?
        if (includeShimmerView == null) {
            val missingId = root.resources.getResourceName(R.id.includeShimmer)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        val contentBinding = ShimmerIncludeBinding.bind(includeShimmerView)

        val ivDots = ViewBindings.findChildViewById(root, R.id.ivDots) as ImageView?
        if (ivDots == null) {
            val missingId = root.resources.getResourceName(R.id.ivDots)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        val llInfo = ViewBindings.findChildViewById(root, R.id.llInfo) as LinearLayout?
        if (llInfo == null) {
            val missingId = root.resources.getResourceName(R.id.llInfo)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        val llNext = ViewBindings.findChildViewById(root, R.id.llNext) as LinearLayout?
        if (llNext == null) {
            val missingId = root.resources.getResourceName(R.id.llNext)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        val rlNext = ViewBindings.findChildViewById(root, R.id.rlNext) as RelativeLayout?
        if (rlNext == null) {
            val missingId = root.resources.getResourceName(R.id.rlNext)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        val tvNext = ViewBindings.findChildViewById(root, R.id.tvNext) as TextView?
        if (tvNext == null) {
            val missingId = root.resources.getResourceName(R.id.tvNext)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

        // The layout's root must be a RelativeLayout or this cast throws. Only the frame, shimmer
        // binding and next text are kept.
        binding = FragmentStartFirstBinding(root as RelativeLayout, frLayout, contentBinding, tvNext)

        // With no host activity there is no network check and no ad request; only the shimmer is
        // hidden.
        val context: Context? = activity
        if (context != null) {
            // Check the active network's transport
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null

            val showAds: Boolean
            // With Wi-Fi transport, ads need both internet and validated capabilities, so a
            // captive-portal Wi-Fi clears the container. Otherwise cellular transport alone is
            // enough, and other transports show no ads.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Wi-Fi counts only with validated internet access
                val wifiManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifiNetwork = wifiManager.activeNetwork
                val wifiCapabilities = if (wifiNetwork != null) wifiManager.getNetworkCapabilities(wifiNetwork) else null
                showAds = wifiCapabilities != null &&
                        wifiCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } else {
                // Otherwise a cellular connection is required
                val cellularManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network, getNetworkCapabilities(null) returns null, so showAds is
                // false.
                val cellularCapabilities = cellularManager.getNetworkCapabilities(cellularManager.activeNetwork)
                showAds = cellularCapabilities != null &&
                        cellularCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }

            if (showAds) {
                // Mode 0 makes OnboardingAdsObserver cast this fragment to OnboardingFirstFragment.
                if (isAdded) {
                    InterstitialAdManager.bannerAds.observe(viewLifecycleOwner, ObserverAdapter(OnboardingAdsObserver(0, this)))
                }
            } else {
                // No usable connection: the ad container is emptied, and the shimmer is left as it
                // is.
                binding!!.frameLayout.removeAllViews()
            }
        } else {
            binding!!.contentBinding.shimmerNative.visibility = View.GONE
        }

        binding!!.textView.setOnClickListener(ClickHandler(this,15))


        return (binding as FragmentStartFirstBinding).rootView
    }

    /**
     * Equality and hashCode delegate to the wrapped function. OnboardingAdsObserver keeps identity
     * equality, so two adapters are equal only around the same observer instance.
     */
    class ObserverAdapter(observer: OnboardingAdsObserver) : androidx.lifecycle.Observer<Any?>,
        kotlin.jvm.internal.FunctionAdapter {
        val function: ResultFunction = observer

        override fun getFunctionDelegate(): ResultFunction = function
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
        override fun equals(other: Any?): Boolean = other is androidx.lifecycle.Observer<*> &&
                other is kotlin.jvm.internal.FunctionAdapter &&
                function == other.functionDelegate
        override fun hashCode(): Int = function.hashCode()
    }

}
