/*
 * Completes a friend-name update request for CreateNewAccountActivity. On a confirmed success it
 * shows a toast, writes the new nickname into the cached friend lists of the friends fragment and
 * the realtime location activity, and closes the activity. Every other outcome only dismisses the
 * progress dialog: an error status, an unexpected reply, a JSON parse error or a network failure.
 */
package app.callback

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendNameUpdateCallback(
    val activity: CreateNewAccountActivity,
    val friendName: String
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", Gson().toJson(response.body()))
        if (response.isSuccessful) {
            try {
                // The Gson body is serialized and reparsed as org.json so that getBoolean and
                // getString can be used. A missing success or message key throws a JSONException,
                // which the catch below handles.
                val objects = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $objects")
                // Success needs both the flag and this exact message text. Any other reply only
                // dismisses the progress dialog and leaves the activity open.
                if (objects.getBoolean("success") && objects.getString("message") == "Friend name and nickname updated successfully") {
                    activity.progressDialog.dismiss()
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.friend_name_updated_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                    val friendsFragment = MyApplication.friendsFragment
                    if (friendsFragment != null && friendsFragment.friends.size > 0) {
                        // activity.position is the index into both cached lists. Each list is
                        // updated only when it exists and is not empty.
                        friendsFragment.friends[activity.position].nickName = friendName
                        // notifyDataSetChanged redraws the friend list with the new nickname. The
                        // realtime activity's list is changed in place with no redraw here.
                        friendsFragment.adapter.notifyDataSetChanged()
                    }
                    val realTimeLocationActivity = MyApplication.realTimeLocationActivity
                    if (realTimeLocationActivity != null) {
                        val friends = realTimeLocationActivity.friends
                        if (friends != null && friends.size > 0) {
                            val friend = friends[activity.position]
                            if (friend != null) {
                                friend.nickName = friendName
                            }
                        }
                    }
                    // finish runs only on the confirmed path, after the dialog was dismissed
                    // above.
                    activity.finish()
                } else {
                    activity.progressDialog.dismiss()
                }
            } catch (e: JSONException) {
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else {
            activity.progressDialog.dismiss()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.progressDialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }
}
