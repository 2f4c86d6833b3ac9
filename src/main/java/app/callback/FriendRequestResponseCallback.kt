package app.callback

import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.FriendRequestActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Callback class for handling responses from the friend request API
class FriendRequestResponseCallback(
    private val activity: FriendRequestActivity,
    private val position: Int
) : Callback<JsonObject> {

    // Callback triggered when the API request fails
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // Dismiss dialog if it is showing
        if (!activity.isFinishing && activity.dialog.isShowing) {
            // The isFinishing check avoids dismissing a dialog on an activity being torn down.
            activity.dialog.dismiss()
        }
        // Log error message
        Log.e("RetrofitResponce", t.message.toString())
    }

    // Callback triggered when API returns a response
    override fun onResponse(
        call: Call<JsonObject>,
        response: Response<JsonObject>
    ) {
        Log.e(
            "RetrofitResponce",
            "error" + Gson().toJson(response.errorBody())
        )
        Log.e("RetrofitResponce", Gson().toJson(response.body()))

        // Process response only if successful
        if (response.isSuccessful) {
            // Only successful responses are handled. Any other status only dismisses the dialog,
            // as a failure does.
            try {
                val jsonObject = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")

                // If response body is null, show error
                if (response.body() == null) {
                    Toast.makeText(
                        activity,
                        "Something want wrong please try again",
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.dialog.dismiss()
                }

                // Check if API call was successful
                val success = jsonObject.getBoolean("success")
                // getBoolean throws JSONException when "success" is missing or can't be read as a
                // boolean. The catch below then only dismisses the dialog.
                if (success) {
                    // Remove the processed friend request
                    activity.friendRequestList.removeAt(position)
                    // removeAt needs position to still point at the same item. It throws if the
                    // list has shrunk to position or fewer entries.
                    Log.e("SIZE", "onResponse: " + activity.friendRequestList.size)

                    // Update UI badge and notifications
                    if (activity.friendRequestList.isEmpty()) {
                        // An empty list shows the top panel and clears the badge in the main
                        // activity and the friends tab. Otherwise the new count is pushed to both.
                        activity.binding.topPanel.visibility = View.VISIBLE
                        MyApplication.mainActivity?.badgeCount = 0
                        MyApplication.friendsFragment?.hideNotificationBadge()
                        MyApplication.mainActivity?.hideOverlays()
                    } else {
                        activity.binding.topPanel.visibility = View.GONE
                        MyApplication.mainActivity?.badgeCount = activity.friendRequestList.size
                        MyApplication.mainActivity
                            ?.showCount(activity.friendRequestList.size.toString())
                        MyApplication.friendsFragment?.binding?.countText
                            ?.text = activity.friendRequestList.size.toString()
                    }

                    // Show success message
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.friend_request_rejected_successfully),
                        Toast.LENGTH_SHORT
                    ).show()

                    // Dismiss dialog and refresh adapter
                    activity.dialog.dismiss()
                    // A full refresh, because an item was removed and the panel visibility may
                    // have changed.
                    activity.adapter.notifyDataSetChanged()

                } else {
                    // Show error message on failure
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.dialog.dismiss()
                    // On a reported failure the local list is discarded and reloaded from the
                    // server, so it matches the server's state again.
                    activity.friendRequestList.clear()
                    activity.fetchFriendRequests()
                }

            } catch (e: JSONException) {
                activity.dialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else if (!activity.isFinishing && activity.dialog.isShowing) {
            activity.dialog.dismiss()
        }
    }
}
