/*
 * Retrofit callback for a chat-history request: a 2xx body is turned back into JSON text with
 * Gson, parsed into an org.json object and passed with the activity to
 * ChatMessageActivity.handleChatHistory. Transport failures, non-2xx replies and JSON parse errors
 * each dismiss the activity's progress dialog, while on success this class leaves the dialog
 * alone.
 */
package app.callback

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ChatMessageActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatMessageCallback(private val activity: ChatMessageActivity) : Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        activity.progressDialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + response.errorBody())
        val responseBody = response.body()
        val str = gson.toJson(responseBody)
        Log.e("RetrofitResponce", str)
        // A non-2xx response only dismisses the progress dialog.
        if (response.raw().isSuccessful) {
            try {
                // A null body serialises to the text null, which JSONObject rejects with a
                // JSONException, so it ends in the catch below.
                val jsonObject = JSONObject(Gson().toJson(responseBody))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                ChatMessageActivity.handleChatHistory(activity, jsonObject)
            } catch (e: JSONException) {
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else {
            activity.progressDialog.dismiss()
        }
    }
}
