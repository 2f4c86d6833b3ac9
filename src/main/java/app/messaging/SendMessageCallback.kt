package app.messaging

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Logs the reply to a chat message sent over REST; the screen has already shown the message. */
class SendMessageCallback : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "sendMessage: " + response.body() + " " + response.errorBody())
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", "sendMessage: " + t.message)
    }
}
