/*
 * Asks the server to flip whether the current user tracks a friend and shows the activity's
 * progress dialog for the round trip. The reply goes to FriendStatusCallback along with the list
 * position and the friend. The dialog is dismissed here only if building or enqueuing the request
 * throws; after a successful enqueue, closing it is left to the callback.
 */
package app.callback

import android.util.Log
import adapters.FriendConnectionCallback
import app.location.LocationPrefs
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import com.jalravia.mytracker.model.GetFriend

class FriendConnectionListener(
    private val activity: ConnectedFriendsActivity
) : FriendConnectionCallback {

    override fun toggleConnection(friend: GetFriend, pos: Int) {
        activity.progressDialog.show()
        val isCurrentlyTracking = friend.myTracking

        try {
            // The body carries the inverse of friend.myTracking, so a value of true is sent as
            // false, and each tap asks for the opposite state.
            val nextTrackState = !isCurrentlyTracking
            val requestBody = JsonObject().apply {
                addProperty("currentUserCode", activity.myCode)
                addProperty("friendCode", friend.friendCode)
                addProperty("isTracking", nextTrackState)
            }

            Log.e("RetrofitResponce", "setConnectDisconnectBtn: $requestBody")
            val code = activity.myCode
            // The token falls back to an empty string when none is stored, and it is passed in the
            // map together with the user's code.
            val authToken = LocationPrefs.fromContext(activity).prefs.getString("AUTH_TOKEN", "")
            val authMap = mapOf("Authorization" to authToken, "code" to code)

            activity.apiClient.toggleMyTracking(requestBody, authMap)
                .enqueue(FriendStatusCallback(pos, activity, friend))
        } catch (e: Exception) {
            activity.progressDialog.dismiss()
            Log.e("RetrofitResponce", "setConnectDisconnectBtn: ${e.message}")
        }
    }
}
