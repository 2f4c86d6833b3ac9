/*
 * Implements the accept and reject actions of the friend request list. Each action shows the
 * activity's progress dialog, builds a JSON body pairing the user's own code with the friend's
 * code, and enqueues an asynchronous API call. The reply goes to a separate callback:
 * FriendAcceptCallback for accepts and FriendRequestResponseCallback for rejects. Both callbacks
 * receive the list position.
 */
package app.callback

import android.util.Log
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.model.GetFriend
import adapters.FriendRequestListener
import app.location.LocationPrefs

class FriendRequestHandler(private val activity: FriendRequestActivity) :
    FriendRequestListener {
    override fun rejectRequest(position: Int, friendCode: String) {
        activity.run {
            dialog.show()
            Log.d("TAG", "rejectRequest: $friendCode")
            try {
                val json = JsonObject().apply {
                    addProperty("currentUserCode", myCode)
                    addProperty("friendCode", friendCode)
                }
                Log.e("RetrofitResponce", "rejectRequest: $json")
                // The token is read fresh for each request. A missing AUTH_TOKEN yields an empty
                // string, which is still sent as the Authorization header alongside the user's
                // code.
                val authtoken = LocationPrefs.fromContext(activity).sharedPreferences.getString("AUTH_TOKEN", "")

                // enqueue returns at once, so the catch below covers only errors while building
                // and sending the request, not the server reply.
                apiClient.rejectFriendRequest(
                    json, mapOf(
                        "Authorization" to authtoken, "code" to myCode
                    )
                ).enqueue(
                    FriendRequestResponseCallback(
                        this, position
                    )
                )
            } catch (e: Exception) {
                activity.dialog.apply {
                    dismiss()
                    Log.e("RetrofitResponce", "acceptRequest: ${e.message}")
                }
            }
        }
    }

    override fun acceptRequest(friend: GetFriend, position: Int) {
        activity.run {
            dialog.show()
            Log.d("TAG", "acceptRequest: ${friend.friendCode}")
            try {
                val json = JsonObject().apply {
                    addProperty("currentUserCode", myCode)
                    addProperty("friendCode", friend.friendCode)
                }
                Log.e("RetrofitResponce", "acceptRequest: $json")
                val authtoken = LocationPrefs.fromContext(activity).sharedPreferences.getString("AUTH_TOKEN", "")
                // FriendAcceptCallback also receives the friend object, which it uses to add an
                // accepted copy to the friends tab.
                apiClient.acceptFriendRequest(
                    json, mapOf(
                        "Authorization" to authtoken, "code" to myCode
                    )
                ).enqueue(
                    FriendAcceptCallback(
                        position, this, friend
                    )
                )
            } catch (e: Exception) {
                activity.dialog.apply {
                    dismiss()
                    Log.e("TAG", "acceptRequest: ${e.message}")
                }
            }
        }
    }
}
