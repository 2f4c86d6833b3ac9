/*
 * Handles a reload of friends for ConnectedFriendsActivity without touching any progress dialog. A
 * null body calls activity.filterConnectedFriends. A 2xx body with success true goes to the static
 * addDisconnectedFriends, and success false also falls back to filterConnectedFriends. Failures
 * and parse errors are only logged.
 */
package app.callback

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendsReloadCallback(private val activity: ConnectedFriendsActivity) : Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        Log.e("RetrofitResponce", t.message.toString())
    }

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + response.errorBody())
        val responseBody = response.body()
        val str = gson.toJson(responseBody)
        Log.e("RetrofitResponce", str)
        if (responseBody == null) {
            activity.filterConnectedFriends()
        }
        if (response.raw().isSuccessful) {
            try {
                // A 2xx reply with a null body reaches here as well; the text null fails to parse,
                // so filterConnectedFriends runs just once, from the check above.
                val jsonObject = JSONObject(Gson().toJson(responseBody))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                // A missing or non-boolean success key throws JSONException, and then neither
                // branch runs.
                val success = jsonObject.getBoolean("success")
                if (success) {
                    ConnectedFriendsActivity.addDisconnectedFriends(activity, jsonObject)
                } else {
                    activity.filterConnectedFriends()
                }
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        }
    }
}
