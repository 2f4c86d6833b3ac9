/*
 * Shows the user's stored share code, lets them copy it or share an invitation that contains it,
 * and starts the location sharing service if it is not already running. onCreate reads the code
 * from LocationPrefs, fills two text views and sets up the back, copy and share clicks. onResume
 * checks the network: on validated Wi-Fi or on cellular it clears the cached native ad and calls
 * loadNativeAd, and otherwise it empties the ad container. loadNativeAd checks a remote config
 * flag before loading an ad into frAds with a shimmer placeholder. binding is set in onCreate, and
 * the click handlers, onResume, loadNativeAd and the companion helper all dereference it with !!,
 * so they depend on onCreate having run.
 */
package com.jalravia.mytracker.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import app.interstitial.AdConfig
import app.interstitial.InterstitialAdManager
import com.google.firebase.database.FirebaseDatabase
import base.BaseActivity
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.services.LocationShareService
import app.binding.ActivityShareMyCodeBinding
import app.ads.AdManager
import nativeads.INativeAd
import app.location.LocationPrefs

class ShareMySecurityCodeActivity : BaseActivity() {
    /**
     * Holds the value stored under MY_CODE, starting as an empty string; the copy and share
     * handlers read it when clicked, so they use whatever onCreate loaded.
     */
    var shareCode: String? = ""

    var binding: ActivityShareMyCodeBinding? = null

    /**
     * onPause sets this to 0, so onResume compares the current time with 0 + 10000 ms, and the ad
     * refresh block runs on each resume.
     */
    var lastPauseTime : Long = 0
    var lastLoadTime : Long = 0

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareMyCodeBinding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        MyApplication.hideSystemBars(this)
        FirebaseDatabase.getInstance().getReference().child("Users")
        LocationPrefs.getInstance(this)
        shareCode = LocationPrefs.getInstance(this).preferences.getString("MY_CODE", "")
        // The code goes into tvCode only when it is non-empty, so an empty stored value leaves the
        // layout's own text in place.
        if (shareCode?.length!! > 0) {
            binding!!.tvCode.text = shareCode.toString()
        }
        val manager: ActivityManager =  getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Start the sharing service only when it is not already running
        var serviceRunning = false
        // Each running service entry is compared by class name with LocationShareService, and the
        // first match ends the scan.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (LocationShareService::class.java.getName() == service.service.className) {
                serviceRunning = true
                break
            }
        }
        if (!serviceRunning) {
            startService(Intent(this, LocationShareService::class.java))
        }
        // Wraps the code in parentheses, so a code AB12 shows as (AB12) and an empty code shows as
        // ().
        binding!!.tvMyCode.text = "("+shareCode+")"
        // The back arrow calls the superclass back handling directly, just as the overridden
        // onBackPressed only delegates.
        binding!!.ivBack.setOnClickListener { view: View ->
            super.onBackPressed()
        }


        binding!!.ivCopy.setOnClickListener {
            // Calling toString on a null shareCode passes the text null here rather than throwing.
            MyApplication.copyText(applicationContext, shareCode.toString())
            Toast.makeText(this, "Security Code Copied", Toast.LENGTH_SHORT).show()
        }

        binding!!.llShareCode.setOnClickListener { view: View ->
            val txt = "Please share your location with me so I can always know where you are. You can do it with the code above. " + "Now download the app right now at " + "\n" + "https://play.google.com/store/apps/details?id=$packageName " + shareCode.toString()

            // The invitation goes out as a plain-text send intent inside a chooser with no title,
            // so the user picks the receiving app each time.
            var sendIntent = Intent()
            sendIntent.setAction(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_TEXT, txt)
            sendIntent.setType("text/plain")
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e("onResume","onPause-->"+lastPauseTime)
        lastPauseTime = 0
    }

    override fun onResume() {
        super.onResume()

        if (System.currentTimeMillis() > (lastPauseTime + 10000)) {
            Log.e("onResume","onResume-->"+lastPauseTime)
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            val wifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

            // Wi-Fi is tested twice: this first check looks only at the transport, and the inner
            // check also requires the internet and validated capabilities before an ad is loaded.
            if (wifi) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities = if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                val wifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

                if (wifi) {
                    // Clearing the cached ad makes loadNativeAd take its fresh-load branch instead
                    // of showing a stored ad.
                    InterstitialAdManager.nativeOnboardingPage1Ad = null
                    loadNativeAd()
                    Log.e("onResume","loadNativeAd-->"+lastPauseTime)
                } else {
                    // A Wi-Fi network without validated internet removes any ad views the
                    // container held.
                    binding!!.frAds.removeAllViews()
                }

            } else {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Without Wi-Fi, only a cellular transport triggers a load; a null capabilities
                // result falls through to removing the ad views.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    InterstitialAdManager.nativeOnboardingPage1Ad = null
                    loadNativeAd()
                } else {
                    binding!!.frAds.removeAllViews()
                }
            }

        }
    }


    fun loadNativeAd() {
        var nativeAdsEnabled = false
        try {
            // Ads show only when AdConfig.enabled and the native_share_my_code remote flag are
            // both true; any exception while reading them leaves the flag false, and the container
            // is then cleared below.
            nativeAdsEnabled = AdConfig.enabled && AdConfig.remoteConfig.getBoolean("native_share_my_code")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!nativeAdsEnabled) {
            binding!!.frAds.removeAllViews()
            return
        }
        // With no cached ad, a new one is requested into frAds using layout_native_ad_1 and the
        // shimmer container; otherwise the cached ad is shown in those same views.
        if (InterstitialAdManager.nativeOnboardingPage1Ad==null) {
            AdManager.getInstance().loadNativeAd(
                this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",  binding!!.frAds,
                com.qtonz.locationgps.phonetracker.R.layout.layout_native_ad_1,
                binding!!.includeShimmer.shimmerContainer, object : INativeAd {
                    override fun onRewardedAdClosed() {

                    }

                }
            )
        } else {
            AdManager.getInstance().showNativeAd(this, InterstitialAdManager.nativeOnboardingPage1Ad,
                binding!!.frAds ,binding!!.includeShimmer.shimmerContainer)
        }

    }

    /**
     * The helper needs onCreate to have run on the given activity, because binding is dereferenced
     * with !! and throws while it is still null.
     */
    companion object {
        /** Shares the invitation text with the download link and my code, as the share row does. */
        fun shareCode(activity: ShareMySecurityCodeActivity) = activity.binding!!.llShareCode.callOnClick()
    }
}
