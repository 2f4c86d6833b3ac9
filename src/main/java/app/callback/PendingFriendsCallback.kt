/*
 * Retrofit callback that sets MainActivity's notification badge from the server's pending-friends
 * list. The body is logged, turned back into JSON text with Gson, and parsed into an org.json
 * object. The length of its pendingFriends array is stored as badgeCount, and then the badge views
 * are shown or hidden. Failures and unsuccessful responses are only logged and leave the badge as
 * it was.
 */
package app.callback

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.MainActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingFriendsCallback(private val activity: MainActivity) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val builder = logging.ErrorLogger.startLine(call, "call", response, "response", "error")
        val gson = logging.ErrorLogger.logErrorBody(Gson(), response.errorBody(), builder, "RetrofitResponce")
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        if (response.isSuccessful) {
            val jsonResponse: JSONObject
            try {
                jsonResponse = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa " + jsonResponse.toString())
                // A missing pendingFriends key throws JSONException, which is caught below, so
                // badgeCount keeps its old value.
                activity.badgeCount = jsonResponse.getJSONArray("pendingFriends").length()
                Log.e("RetrofitResponce", "onResponse: " + activity.badgeCount)
                // Zero hides both badge views. Otherwise only the app-bar badge is made visible,
                // and rlUserListNotification keeps its current visibility; for example, 3 entries
                // write "3" to both count texts.
                if (activity.badgeCount == 0) {
                    activity.binding.rlUserListNotification.visibility = View.GONE
                    activity.binding.tvNotificationCountAppBar.visibility = View.GONE
                } else {
                    activity.binding.tvNotificationCountAppBar.visibility = View.VISIBLE
                    activity.binding.tvNotificationCount.text = activity.badgeCount.toString()
                    activity.binding.tvNotificationCountAppBar.text = activity.badgeCount.toString()
                }
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", t.message.toString())
    }


}
