/*
 * Retrofit callback for ChatFragment's unread-count request. It logs the reply, converts a 2xx
 * Gson body into an org.json JSONObject and passes it, with the request param it was built with,
 * to fetchUnreadMessageCount. Non-2xx replies and failures close the fragment's progress dialog,
 * and a body that cannot be parsed is only logged.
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
 * On a 2xx response, passes the request param back unchanged, together with the parsed response,
 * to fetchUnreadMessageCount.
 */
class UnreadCountCallback(val fragment: ChatFragment, val param: JSONObject) :
        Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        // raw().isSuccessful checks the OkHttp status code, 200 through 299.
        if (response.raw().isSuccessful) {
            try {
                // A 2xx with an empty body becomes the text null, which JSONObject rejects, so
                // control lands in the catch.
                val result = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                fragment.fetchUnreadMessageCount(param, result)

            } catch (e: JSONException) {
                // The progress dialog is not touched on this path.
                Log.e("RetrofitResponce", "onResponse: $e")
            }
        } else {
            // A non-2xx reply dismisses the dialog as a failure does.
            fragment.progressDialog?.dismiss()
        }
    }

    /**
     * The progress dialog is dismissed here, if present.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        fragment.progressDialog?.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }
}
