package app.ui

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads chat records into FriendsChatFragment.
 */
class ChatRecordsCallback(val fragment: ChatFragment) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        val body = response.body()

        Log.e("RetrofitResponce", gson.toJson(body))
        // A reply that comes after the user left the screen has nothing left to show.
        if (!fragment.isAdded) return
        // A null body (every non-2xx response included) shows the empty view and dismisses the
        // dialog. With a body, the dialog is dismissed here only on a parse error.
        if (body == null) {

            fragment.progressDialog?.dismiss()

            fragment.binding!!.emptyView.visibility = View.VISIBLE

        } else {
            fragment.binding!!.emptyView.visibility = View.GONE
        }
        if (response.raw().isSuccessful) {
            try {
                // fetchAllChatRecords receives only bodies that parse as a JSON object.
                val result = JSONObject(Gson().toJson(body))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                fragment.fetchAllChatRecords(result)
            } catch (e: JSONException) {
                fragment.progressDialog?.dismiss()
                Log.e("RetrofitResponce", "onResponse: $e")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        fragment.progressDialog?.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }
}
