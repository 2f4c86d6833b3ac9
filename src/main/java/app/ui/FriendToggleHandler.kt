/*
 * Switches tracking of a friend on or off when the adapter reports a tap. It shows the progress
 * dialog, sends both user codes with the inverse of the friend's myTracking flag and the auth
 * headers, and lets TrackingUpdateCallback handle the result.
 */
package app.ui

import adapters.FriendConnectListener
import android.util.Log
import app.location.LocationPrefs
import com.google.gson.JsonObject
import com.jalravia.mytracker.model.GetFriend

class FriendToggleHandler(private val fragment: UnvisibleFriendFragment) : FriendConnectListener {
    override fun onTrackingToggled(
        friend: GetFriend,
        position: Int
    ) {
        fragment.progressDialog.show()

        val myTracking = friend.myTracking
        try {
            val data = JsonObject()
            data.addProperty("currentUserCode", fragment.myCode)
            data.addProperty("friendCode", friend.friendCode)
            // Asks for the opposite state: if myTracking is true, isTracking is sent as false. The
            // same inverted value is passed to the callback.
            data.addProperty("isTracking", !myTracking)
            Log.e("RetrofitResponce", "setConnectDisconnectBtn: $data")
            val headers = mapOf(
                "Authorization" to LocationPrefs.fromContext(fragment.requireContext()).prefs.getString(
                    "AUTH_TOKEN",
                    ""
                ),
                "code" to fragment.myCode
            )

            fragment.apiClient.toggleMyTracking(data, headers).enqueue(
                TrackingUpdateCallback(friend,fragment,position,!myTracking)
            )
        } catch (e: Exception) {
            // Only a failure while building or queueing the request reaches here, so the dialog
            // shown above is closed here rather than by the callback.
            fragment.progressDialog.dismiss()
            Log.e("RetrofitResponce", "setConnectDisconnectBtn: " + e.message)
        }

    }
}
