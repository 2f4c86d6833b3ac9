/*
 * Carries out FriendsFragment's friend-row actions against the server and the socket. Toggling
 * tracking and deleting a friend both show the progress dialog and build a JSON body with the
 * user's and the friend's codes. Both send the stored AUTH_TOKEN and the user's code as headers
 * and enqueue a Retrofit call that ConnectCallback or DeleteFriendCallback completes. Showing a
 * location requests the friend's position over the socket, records trackedCode and opens
 * RealTimeLocationActivity, sometimes behind a navigate interstitial chosen by elapsed time and
 * network type.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.widget.Button
import android.widget.Toast
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONObject
import adapters.FriendListActionListener
import app.interstitial.InterstitialAdManager
import app.location.LocationPrefs
import app.ads.AdManager

class FriendActionsHandler(private val fragment: FriendsFragment) : FriendListActionListener {
    override fun toggleConnection(
        model: GetFriend,
        position: Int,
        btnDisconnect: Button
    ) {
        // The dialog is shown before the call so the callback or the catch below can dismiss it.
        fragment.progressDialog.show()

        var isTracking = model.myTracking

        try {
            // The body carries the requested state, not the current one: a friend with myTracking
            // false is sent isTracking true, and ConnectCallback gets that same value.
            isTracking = !isTracking
            val obj = JsonObject()
            obj.addProperty("currentUserCode", fragment.myCode)
            obj.addProperty("friendCode", model.friendCode)
            obj.addProperty("isTracking", isTracking)
            Log.e("RetrofitResponce", "setConnectDisconnectBtn: $obj")
            // Both requests use the same header pair: the stored AUTH_TOKEN preference and the
            // user's own code.
            val headerMap = mapOf(
                "Authorization" to LocationPrefs.fromContext(fragment.requireContext()).prefs.getString("AUTH_TOKEN", ""),
                "code" to fragment.myCode
            )
            fragment.apiClient.toggleMyTracking(obj, headerMap)
                .enqueue(ConnectCallback(isTracking, btnDisconnect, model, fragment, position))
        } catch (e: Exception) {
            fragment.progressDialog.dismiss()
            Log.e("RetrofitResponce", "setConnectDisconnectBtn: " + e.message)

        }
    }

    override fun deleteFriend(
        position: Int,
        code: String
    ) {
        Log.e("RetrofitResponce", "deleteFriend: $code")

        fragment.progressDialog.show()
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("currentUserCode", fragment.myCode)
            jsonObject.addProperty("friendCode", code)
            Log.e("RetrofitResponce", "deleteFriend obj: $jsonObject")


            val headerMap = mapOf(
                "Authorization" to LocationPrefs.fromContext(fragment.requireContext()).prefs.getString("AUTH_TOKEN", ""),
                "code" to fragment.myCode
            )
            // DeleteFriendCallback receives the fragment and the row position; nothing in the list
            // changes here before the reply.
            fragment.apiClient.deleteFriend(jsonObject, headerMap)
                .enqueue(DeleteFriendCallback(fragment, position))
        } catch (e: Exception) {
            fragment.progressDialog.dismiss()

            Log.e("RetrofitResponce", "deleteFriend: $e")

        }
    }

    override fun showLocation(model: GetFriend) {

        // A friend whose isTracking is false gets only the location-share-off toast; nothing is
        // emitted or opened.
        if (model.isTracking) {
            val jsonObject = JSONObject()
            jsonObject.put("code", model.friendCode)
            // Asks the server through friendlocation for this friend's position, sending the
            // friend code with a time of 10.
            jsonObject.put("time", 10)
            MyApplication.instance.socketRepository.emitEvent("friendlocation", jsonObject.toString())
            Log.e("friendlocation", "onBindViewHolder: friend location send:  " + jsonObject)
            // trackedCode holds the code of the friend being viewed.
            MyApplication.instance.trackedCode = model.friendCode
            val intent = Intent(
                fragment.context,
                RealTimeLocationActivity::class.java
            )
            val currentTime = System.currentTimeMillis()
            // An interstitial is considered only once 40000 ms have passed since lastInterstitialTime.
            // AdGatedIntentLauncher resets that time when an ad is dismissed, so after a dismissal
            // at t=0, launches go straight through until t=40000.
            if (currentTime > (MyApplication.instance.lastInterstitialTime + 40000)) {
                // The Wi-Fi check looks only at the active network's transport; mobile data or no
                // network falls to the else branch.
                val cm = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                if (activeNetwork != null && cm.getNetworkCapabilities(activeNetwork)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                ) {

                    val cMnager = fragment.requireContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork1 = cMnager.activeNetwork
                    // Capabilities are read again and must include both INTERNET and VALIDATED. A
                    // Wi-Fi network that has not passed the system connectivity check skips the ad
                    // branch and reaches the direct launch below.
                    val networkCapabilities =
                        if (activeNetwork1 != null) cMnager.getNetworkCapabilities(activeNetwork1) else null
                    if (networkCapabilities != null) {
                        val hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        val isValid =
                            (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(
                                NetworkCapabilities.NET_CAPABILITY_VALIDATED
                            ))
                        if (hasWifi && isValid) {
                            // With no held navigate interstitial, the activity launches directly.
                            // If one is held and shouldSkip is false, it is shown with
                            // AdGatedIntentLauncher, which launches once the ad ends. If
                            // shouldSkip is true, the activity launches directly.
                            if (null == InterstitialAdManager.navigateInterstitial) {
                                fragment.requireContext().startActivity(intent)
                            } else if (!InterstitialAdManager.navigateInterstitial!!.shouldSkip()) {
                                AdManager.getInstance()
                                AdManager.showInterstitial(
                                    fragment.requireContext(),
                                    InterstitialAdManager.navigateInterstitial,
                                    AdGatedIntentLauncher(fragment, intent)
                                )
                            } else {
                                fragment.requireContext().startActivity(intent)
                            }
                            // Returning keeps the fallback launch below from starting the activity
                            // a second time.
                            return
                        }
                    }
                    // Reached when Wi-Fi has no capabilities or lacks validation; the activity
                    // opens without an ad.
                    fragment.requireContext().startActivity(intent)

                } else {
                    val cnetManager =
                        fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // Cellular needs only the transport, not validation; with no active network
                    // the capabilities are null and the activity opens directly.
                    val networkCapabil = cnetManager.getNetworkCapabilities(cnetManager.activeNetwork)
                    if (networkCapabil != null && networkCapabil.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        )
                    ) {
                        if (null == InterstitialAdManager.navigateInterstitial) {
                            fragment.requireContext().startActivity(intent)
                        } else if (!InterstitialAdManager.navigateInterstitial!!.shouldSkip()) {
                            AdManager.getInstance()
                            AdManager.showInterstitial(
                                fragment.requireContext(),
                                InterstitialAdManager.navigateInterstitial,
                                AdGatedIntentLauncher(fragment, intent)
                            )
                        } else {
                            fragment.requireContext().startActivity(intent)
                        }
                    } else {
                        // A network that is neither Wi-Fi nor cellular, or no network at all,
                        // opens the activity without an ad.
                        fragment.requireContext().startActivity(intent)
                    }
                }
            } else {
                fragment.requireContext().startActivity(intent)
            }

        } else {
            // context!! throws if the fragment has detached before the click.
            Toast.makeText(
                fragment.context,
                fragment.context!!.getString(R.string.you_can_not_see_location_because_location_share_is_off),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
