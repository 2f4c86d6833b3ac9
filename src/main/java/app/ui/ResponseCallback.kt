/*
 * Logs the outcome of Retrofit calls that return a JsonObject and keeps no state. A failure logs
 * the throwable's message. A response logs its error body and body, both serialized by Gson. On a
 * successful HTTP status, it also logs the body re-parsed into an org.json JSONObject.
 */
package app.ui

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback : Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", t.message.toString())
    }

    override fun onResponse(
        call: Call<JsonObject>,
        response: Response<JsonObject>
    ) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        val body: JsonElement? = response.body()
        Log.e("RetrofitResponce", gson.toJson(body))
        if (response.raw().isSuccessful) {
            try {
                // A null body serializes to the text null, which JSONObject rejects with a
                // JSONException; the catch below logs it.
                Log.e(
                    "RetrofitResponce    ",  "error  ssaa " + JSONObject(
                        Gson().toJson(
                            body
                        )
                    )
                )
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: ${e.message}")
            }
        }
    }
}
