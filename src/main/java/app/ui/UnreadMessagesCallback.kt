/*
 * Retrofit callback that logs each reply and, for a 2xx, turns the Gson body into an org.json
 * object for ChatFragment.parseUnreadMessages. It owns no dialog and changes no view, so a failed
 * or non-2xx request leaves the fragment as it was.
 */
package app.ui

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the JSON body of a 2xx response to ChatFragment.parseUnreadMessages. Other responses and
 * failures are only logged.
 */
class UnreadMessagesCallback(val fragment: ChatFragment) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        // errorBody() is null on a 2xx reply, so this logs errornull then.
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        if (response.raw().isSuccessful) {
            try {
                // A null body serializes to "null", which JSONObject rejects with a JSONException.
                // The catch below handles that.
                val result = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                fragment.parseUnreadMessages(result)
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: $e")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        // t.message may be null; toString() then logs the text null rather than throwing.
        Log.e("RetrofitResponce", t.message.toString())
    }

}
