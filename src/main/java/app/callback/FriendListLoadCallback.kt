/*
 * Handles the reply that loads the connected-friends list. Before the status is checked, the
 * no-friend placeholder is shown when the body is null and hidden otherwise, and a null body also
 * dismisses the progress dialog. A 2xx body is parsed into an org.json object and passed to
 * activity.loadAllFriends; parse errors dismiss the dialog and are logged.
 */
package app.callback

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendListLoadCallback(private val activity: ConnectedFriendsActivity) : Callback<JsonObject> {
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
        if (responseBody == null) {
            activity.progressDialog.dismiss()
            activity.binding.llNoFriend.visibility = View.VISIBLE
        } else activity.binding.llNoFriend.visibility = View.GONE
        if (response.raw().isSuccessful) {
            try {
                // With a null body on a 2xx reply, the text null fails to parse, so the catch
                // dismisses the dialog a second time.
                val jsonObject = JSONObject(Gson().toJson(responseBody))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                activity.loadAllFriends(jsonObject)
            } catch (e: JSONException) {
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        }
    }
}
