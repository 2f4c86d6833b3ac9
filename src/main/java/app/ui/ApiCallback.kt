package app.ui

import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * A Retrofit callback that hands on only the outcome: a 2xx reply with a body reaches
 * onResponse as the body's JSON text (T is String), anything else reaches onFailure with a message.
 */
abstract class ApiCallback<T> : Callback<JsonObject> {
    @Throws(IOException::class)
    abstract fun onResponse(response: T)

    abstract fun onFailure(errobj: String)

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            onFailure("HTTP " + response.code() + " " + response.message())
            return
        }
        try {
            onResponse(Gson().toJson(body) as T)
        } catch (e: IOException) {
            onFailure(e.message ?: e.toString())
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        onFailure(t.message ?: t.toString())
    }
}
