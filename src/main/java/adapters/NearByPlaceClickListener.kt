/*
 * Handles a tap on a nearby place by logging an analytics event and then either calling openInMaps
 * on the hosting activity straight away or passing the interstitial to AdManager together with a
 * NearByAdCallback carrying the place name. The choice depends on the time gap, the active
 * network's transport and whether InterstitialAdManager holds an ad that is not already showing.
 * lastInterstitialTime is only read here.
 */
package adapters

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import app.analytics.Analytics
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.NearByLocationActivity
import com.jalravia.mytracker.model.NearByLocationItemModel
import app.callback.NearByAdCallback
import app.interstitial.InterstitialAdManager
import app.ads.AdManager

/**
 * Opens the tapped place in maps. An interstitial may come first, only when more than 40 s have
 * passed since lastInterstitialTime and the network is validated Wi-Fi or cellular.
 */
class NearByPlaceClickListener(
    val adapter: NearByPlaceAdapter,
    val place: NearByLocationItemModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        Analytics.logEvent(MyApplication.instance, "icon_location_click")
        // The adapter's context must be a NearByLocationActivity, otherwise this cast throws.
        val activity = adapter.context as NearByLocationActivity
        val placeName = place.name

        val lastAdTime = MyApplication.instance.lastInterstitialTime
        val currentTime = System.currentTimeMillis()

        // The gap is 40 000 ms, so with lastAdTime 100 000 a tap at 140 001 may show an ad, while
        // one at 140 000 goes straight to maps.
        if (currentTime > lastAdTime + (40 * 1000)) {

            // Check WiFi first
            val cm =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(network)

            // With no active network, capabilities is null and the code falls through to opening
            // maps directly.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

                // WiFi connected
                if (checkForConnectedToWifi(activity)) {
                    // Without a loaded ad, or while one is already on screen, the place opens
                    // directly.
                    if (InterstitialAdManager.interstitialAd == null) {
                        activity.openInMaps(placeName)
                    } else if (InterstitialAdManager.interstitialAd?.isShowing() == true) {
                        activity.openInMaps(placeName)
                    } else  {
                        AdManager.getInstance()
                        AdManager.showInterstitial(
                            activity,
                            InterstitialAdManager.interstitialAd,
                            NearByAdCallback(activity, placeName)
                        )
                    }
                } else {
                    // WiFi without validated internet → open directly
                    activity.openInMaps(placeName)
                }

            } else {

                // No WiFi → check mobile data
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                    if (InterstitialAdManager.interstitialAd == null) {
                        activity.openInMaps(placeName)
                    } else if (InterstitialAdManager.interstitialAd?.isShowing() == true) {
                        activity.openInMaps(placeName)
                    } else {
                        AdManager.getInstance()
                        AdManager.showInterstitial(
                            activity,
                            InterstitialAdManager.interstitialAd,
                            NearByAdCallback(activity, placeName)
                        )
                    }

                } else {
                    // Transports other than Wi-Fi and cellular never lead to an ad.
                    activity.openInMaps(placeName)
                }
            }

        } else {
            activity.openInMaps(placeName)
        }
    }

    /**
     * Queries the active network again and returns true only when it is Wi-Fi with both the
     * internet and validated capabilities.
     */
    private fun checkForConnectedToWifi(activity: NearByLocationActivity): Boolean {

        val cm =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)

        return capabilities != null &&
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

}
