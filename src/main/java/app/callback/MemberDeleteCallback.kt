/*
 * Handles the reply to removing one member from a group shown in GroupActivity. On a 2xx reply it
 * removes the marker stored under circleCode and the list entry at position. It then dismisses the
 * dialog, calls resetUser on the application's socket repository and refreshes the adapter. A null
 * body shows a retry toast, and failures and parse errors only dismiss the dialog.
 */
package app.callback

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.GroupActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MemberDeleteCallback(private val activity: GroupActivity, private val circleCode : String, private val position : Int) : Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        activity.dialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + response.errorBody())
        val responseBody = response.body()
        val str = gson.toJson(responseBody)
        Log.e("RetrofitResponce", str)
        if (responseBody == null) {
            activity.dialog.dismiss()
            Toast.makeText(activity, activity.getString(R.string.something_want_wrong_please_try_again), Toast.LENGTH_SHORT).show()
        }
        if (response.raw().isSuccessful) {
            try {
                // The reply's content is only logged, so any parseable 2xx body counts as a
                // finished delete; a null body fails to parse here and removes nothing.
                val jsonObject = JSONObject(Gson().toJson(responseBody))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                // A member without a marker has none to remove.
                activity.markers.get(circleCode)?.remove()
                // position must still match the member this request was for, and removeAt throws
                // if it is out of range.
                activity.memberList.removeAt(position)
                activity.dialog.dismiss()
                MyApplication.instance.socketRepository.resetUser(activity)
                activity.adapter.notifyDataSetChanged()
            } catch (e: JSONException) {
               activity.dialog.dismiss()
               Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        }
    }
}
