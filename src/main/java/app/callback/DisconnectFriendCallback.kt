/*
 * Handles the server reply to disconnecting one friend, known by its index in the activity's list
 * and its GetFriend record. On a 2xx reply whose JSON has success true, it copies the friend into
 * the unvisible-friends fragment when one exists and removes it from connectedUserList. It then
 * updates the no-friend placeholder, passes false for this friend to the friends fragment and
 * refreshes the adapter. Each handled outcome dismisses the progress dialog.
 */
package app.callback

import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DisconnectFriendCallback(
    private val position: Int,
    private val activity: ConnectedFriendsActivity,
    private val friend: GetFriend
) : Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        activity.progressDialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + response.errorBody())
        val responseBody = response.body()
        val str = gson.toJson(responseBody)
        Log.e("RetrofitResponce", str)
        // A non-2xx response only dismisses the progress dialog.
        if (response.raw().isSuccessful) {
            try {
                val jsonObject = JSONObject(Gson().toJson(responseBody))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                // A reply with success false (the friend is gone) is shown, not taken as done.
                if (!jsonObject.getBoolean("success")) {
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                    activity.progressDialog.dismiss()
                    return
                }
                Toast.makeText(activity, activity.getString(R.string.disconnected_successfully), Toast.LENGTH_SHORT).show()
                // The new record is built from the eight listed fields of friend; it is added to
                // the other fragment's list while the original entry leaves this screen.
                val disconnectedFriend = GetFriend(
                    friend.friendCode,
                    friend.friendName,
                    friend.firebaseToken,
                    friend.isTracking,
                    friend.myTracking,
                    friend.lastMessage,
                    friend.messageSenderCode,
                    friend.chatEnterTime
                )
                Log.e("RetrofitResponce", "getFriend: $disconnectedFriend")
                val unvisibleFriendFragment = MyApplication.unvisibleFriendFragment
                // When unvisibleFriendFragment is null, that list is skipped and the rest of the
                // update still runs.
                if (unvisibleFriendFragment!=null) {
                    unvisibleFriendFragment.friends.add(disconnectedFriend)
                    unvisibleFriendFragment.binding.rightPanel.visibility = View.GONE
                }
                // position must still point at this friend; if the list changed after the request
                // was sent, another entry is removed or removeAt throws.
                activity.connectedUserList.removeAt(position)
                // For example, removing the only friend leaves the list empty, so the placeholder
                // becomes visible.
                if (activity.connectedUserList.isEmpty()) activity.binding.llNoFriend.visibility = View.VISIBLE else activity.binding.llNoFriend.visibility = View.GONE
                // friendCode is asserted non-null here, and false is passed as this friend's new
                // status.
                MyApplication.friendsFragment.updateFriendStatus(friend.friendCode!!, false)
                activity.progressDialog.dismiss()
                // The adapter is notified after removeAt so the view matches the shortened list.
                activity.adapter.notifyDataSetChanged()
            } catch (e: JSONException) {
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else {
            activity.progressDialog.dismiss()
        }
    }
}
