package app.messaging

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.fcm.MyFirebaseMessagingService
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The unread counts fetched after a push or when home resumes (GET /v2/message/{MY_CODE}); a 2xx
 * reply goes to MyFirebaseMessagingService.handleUnreadCountResponse with the push's sender code
 * [title] (null from home).
 */
class UnreadCountCallback(
    private val context: Context,
    private val title: String?
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "getUnReadMessageCount: " + Gson().toJson(response.body()))
        if (response.isSuccessful) {
            try {
                val result = JSONObject(Gson().toJson(response.body()))
                MyFirebaseMessagingService.handleUnreadCountResponse(context, result, title)
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "getUnReadMessageCount: " + e.message)
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", "getUnReadMessageCount: " + t.message)
    }
}
