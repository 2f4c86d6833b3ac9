/*
 * Handles the reply to a group chat request for GroupChatActivity. A 2xx reply whose JSON has
 * success true is passed with the activity to handleChatResponse. success false shows a generic
 * error toast, dismisses the progress dialog and closes the screen. Transport failures, non-2xx
 * replies and parse errors only dismiss the dialog and leave the screen open.
 */
package app.callback

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.GroupChatActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupChatCallback(private val activity: GroupChatActivity) : Callback<JsonObject> {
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
                val jsonObject = JSONObject(Gson().toJson(responseBody))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                // A missing or non-boolean success key throws JSONException into the catch, which
                // keeps the activity open instead of finishing it.
                val success = jsonObject.getBoolean("success")
                if (success) {
                    GroupChatActivity.handleChatResponse(activity, jsonObject)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                    activity.progressDialog.dismiss()
                    // The dialog is dismissed first so it is not left showing on a window that is
                    // closing.
                    activity.finish()
                }
            } catch (e: JSONException) {
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else {
            activity.progressDialog.dismiss()
        }
    }
}
