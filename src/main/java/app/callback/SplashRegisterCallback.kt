/*
 * Handles the registration reply on the splash screen. When the body's success is true, it marks
 * the user as registered and stores createdUser.authToken under AUTH_TOKEN, the key
 * FriendConnectionListener reads for its requests. A failed HTTP status or network error is only
 * logged.
 */
package app.callback

import android.util.Log
import app.location.LocationPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.SplashActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashRegisterCallback(private val activity: SplashActivity) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + response.errorBody())
        if (response.isSuccessful) {
            try {
                val jsonObject = JSONObject(Gson().toJson(response.body()))
                // With success false nothing is stored, so IS_USER_REGISTER and AUTH_TOKEN keep
                // whatever values they had.
                if (jsonObject.getBoolean("success")) {
                    // The flag is written before the token is read, so a reply missing createdUser
                    // or authToken leaves IS_USER_REGISTER true with no token saved.
                    LocationPrefs.fromContext(activity).putBoolean("IS_USER_REGISTER", true)
                    val userObject = jsonObject.getJSONObject("createdUser")
                    val authToken = userObject.getString("authToken")
                    LocationPrefs.fromContext(activity).putString("AUTH_TOKEN", authToken)
                }
            } catch (e: JSONException) {
                // A malformed body is rethrown as a RuntimeException instead of being logged.
                throw RuntimeException(e)
            }
        } else {
            Log.e("MyFirebaseMsgService", "onResponse: Response not successful")
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", t.message.toString())
    }
}
