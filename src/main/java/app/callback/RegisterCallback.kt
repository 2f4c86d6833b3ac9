/*
 * Retrofit callback that records in LocationPrefs that the user is registered once the server
 * confirms it. A successful response is turned into a JSONObject, and IS_USER_REGISTER is set to
 * true only when its success field is true. In every other case nothing is stored, so the flag
 * keeps whatever value it held before.
 */
package app.callback

import android.util.Log
import app.location.LocationPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.MainActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterCallback(private val activity: MainActivity) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val builder = logging.ErrorLogger.startLine(call, "call", response, "response", "error")
        val gson = logging.ErrorLogger.logErrorBody(Gson(), response.errorBody(), builder, "RetrofitResponce")
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        if (response.isSuccessful) {
            val jsonResponse: JSONObject
            try {
                jsonResponse = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa" + jsonResponse.toString())
                if (jsonResponse.getBoolean("success")) {
                    LocationPrefs.fromContext(activity).putBoolean("IS_USER_REGISTER", true)
                }
            } catch (e: JSONException) {
                // Here, unlike the other paths, a missing or non-boolean success field is rethrown
                // as an unchecked exception instead of being logged.
                throw RuntimeException(e)
            }
        } else {
            Log.e("RetrofitResponce", "onResponse: Response not successful")
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", t.message.toString())
    }
}
