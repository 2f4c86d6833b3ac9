/*
 * Handles the reply to a tracking toggle. Only a successful HTTP reply whose body has success true
 * reaches ConnectedFriendsActivity.disconnectFriend with the stored position and friend. Every
 * other outcome dismisses the progress dialog. The body is serialized by Gson and reparsed as an
 * org.json JSONObject so that success and message can be read with getBoolean and getString.
 */
package app.callback

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendStatusCallback(
    private val pos: Int,
    private val activity: ConnectedFriendsActivity,
    private val friend: GetFriend
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + response.errorBody())
        Log.e("RetrofitResponce", Gson().toJson(response.body()))
        // A non-success reply only dismisses the dialog.
        if (response.isSuccessful) {
            try {
                // disconnectFriend runs only when the server reports success.
                val jsonObject = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                // A reply with success false (the friend is gone) is shown, not taken as done.
                if (!jsonObject.getBoolean("success")) {
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                    activity.progressDialog.dismiss()
                    return
                }
                Log.e("RetrofitResponce", "isTracking: ${friend.isTracking}")
                // This path does not dismiss the progress dialog itself.
                ConnectedFriendsActivity.disconnectFriend(
                    pos,
                    activity,
                    friend
                )
            } catch (e: JSONException) {
                // Reached when the body lacks a success or message field, or is not a JSON object
                // at all; the dialog is dismissed and nothing else changes.
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: ${e.message}")
            }
        } else {
            activity.progressDialog.dismiss()
        }
    }

    /**
     * Network or conversion failures dismiss the dialog and log, leaving the friend and the list
     * untouched.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.progressDialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }
}
