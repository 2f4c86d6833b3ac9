/*
 * Handles the server reply to accepting a friend request. On success it removes the request at the
 * given position from FriendRequestActivity's list, updates the empty view and badge counts on the
 * main screen and friends tab, and appends an accepted copy of the friend to the friends tab. If
 * the server refuses, it clears the list and refetches it. A network failure only dismisses the
 * progress dialog.
 */
package app.callback

import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * position must still index the request in activity.friendRequestList when the reply arrives,
 * because the request is removed by that index on success.
 */
class FriendAcceptCallback(
    private val position: Int,
    private val activity: FriendRequestActivity,
    private val friend: GetFriend
): Callback<JsonObject> {
    override fun onResponse(call: retrofit2.Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error${Gson().toJson(response.errorBody())}")
        Log.e("RetrofitResponce",Gson().toJson(response.body()))
        // Retrofit leaves body null for non-2xx replies, so those get this toast and dismissal and
        // skip the block below. A 2xx reply with no body also lands here and then continues: its
        // body serializes to the text null, which the JSONObject parse rejects into the catch
        // branch.
        if(response.body() == null){
            Toast.makeText(activity, "Something want wrong please try again", Toast.LENGTH_SHORT).show()
            activity.dialog.dismiss()
        }
        if (response.isSuccessful) {
            try{
                val jsonObject = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                // The reply must carry a boolean success key; a missing key throws JSONException,
                // which only dismisses the dialog.
                if (jsonObject.getBoolean("success")) {
                    activity.friendRequestList.removeAt(position)
                    Log.e("SIZE", "onResponse: "+activity.friendRequestList.size)
                    // Example: with three pending requests, accepting one leaves two, so the badge
                    // counts on MainActivity and the friends tab show 2. Accepting the last one
                    // hides the overlays and shows the empty view instead.
                    if (activity.friendRequestList.isEmpty()) {
                        activity.binding.noDataFound.visibility = View.VISIBLE
                        MyApplication.mainActivity?.badgeCount = 0
                        MyApplication.friendsFragment?.hideNotificationBadge()
                        MyApplication.mainActivity?.hideOverlays()
                    } else {
                        activity.binding.noDataFound.visibility = View.GONE
                        MyApplication.mainActivity?.badgeCount = activity.friendRequestList.size
                        MyApplication.mainActivity?.showCount(activity.friendRequestList.size.toString())
                        MyApplication.friendsFragment?.showCount(
                            activity.friendRequestList.size.toString()
                        )
                    }
                    // This copies the request with both boolean fields set to true. It is appended
                    // to the friends tab's list so it shows there without refetching.
                    val addedFriend = GetFriend(
                        friend.friendCode,
                        friend.friendName,
                        friend.firebaseToken,
                        true,
                        true,
                        friend.lastMessage,
                        friend.messageSenderCode,
                        friend.chatEnterTime
                    )
                    // When friendsFragment is null, only the request list is updated.
                    MyApplication.friendsFragment?.let {
                        it.friendList.add(addedFriend)
                        it.binding.noDataFound.visibility = View.GONE
                        it.adapter.notifyDataSetChanged()
                    }
                    Toast.makeText(
                        activity, activity.getString(R.string.friend_request_accepted_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.dialog.dismiss()
                    // The request list changed above, so its adapter is refreshed after the
                    // removal.
                    activity.adapter.notifyDataSetChanged()

                } else {
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                    activity.dialog.dismiss()
                    // The list is emptied rather than edited by position, and fetchFriendRequests
                    // is then called to load it again.
                    activity.friendRequestList.clear()
                    activity.fetchFriendRequests()
                }
            }catch (e : JSONException){
                activity.dialog.apply {
                    dismiss()
                    Log.e("RetrofitResponce", "onResponse: ${e.message}")
                }
            }
        }
    }

    override fun onFailure(call: retrofit2.Call<JsonObject>, t: Throwable) {
        // Dismissal is skipped when the activity is finishing or the dialog is already hidden;
        // otherwise the failure is only logged.
        if (!activity.isFinishing && activity.dialog.isShowing) {
            activity.dialog.dismiss()
        }
        Log.e("RetrofitResponce", t.message.toString())
    }
}
