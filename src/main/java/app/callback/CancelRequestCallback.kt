package app.callback

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.MainActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Completes the reject request enqueued by ActionClickListener. The progress dialog is dismissed
 * on success, on an error status, on a JSON parse error and on network failure.
 */
class CancelRequestCallback(
    val activity: CreateNewAccountActivity
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", Gson().toJson(response.body()))
        // A non-2xx response only dismisses the dialog: the activity stays open.
        if (response.isSuccessful) {
            try {
                val objects = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $objects")
                // A reply with success false (the request was answered meanwhile) is shown, not taken as done.
                if (!objects.getBoolean("success")) {
                    Toast.makeText(activity, objects.getString("message"), Toast.LENGTH_SHORT).show()
                    activity.progressDialog.dismiss()
                    return
                }
                activity.progressDialog.dismiss()
                Toast.makeText(
                    activity,
                    activity.getString(R.string.request_cancel_successfully),
                    Toast.LENGTH_SHORT
                ).show()
                // When the screen was opened from a deep link, MainActivity is started first so a
                // screen remains after finish().
                if (activity.fromDeepLink) activity.startActivity(
                    Intent(
                        activity,
                        MainActivity::class.java
                    )
                )
                activity.finish()
            } catch (e: JSONException) {
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else {
            activity.progressDialog.dismiss()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.progressDialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }
}
