/*
 * Handles the server's reply to turning zone alerts on or off in ZoneAlertFragment. The toast text
 * comes from the enabled flag captured when the request was made, not from the reply body, which
 * is parsed only to be logged. Every path that runs while the fragment is attached closes the
 * fragment's progress dialog if it is still showing.
 */
package app.ui

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * enabled is the state the request asked for, and it picks between the on and off messages.
 */
class ZoneNotificationCallback(
        val enabled: Boolean,
        val fragment: ZoneAlertFragment
) :
        Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        // A reply that comes after the user left the screen has nothing left to show.
        if (!fragment.isAdded) return
        // Only 2xx responses show a toast. Other statuses and onFailure only dismiss the dialog.
        if (response.raw().isSuccessful) {
            try {
                // A 2xx reply with no body becomes the text null, which JSONObject rejects. That
                // case skips the toast and only closes the dialog in the catch.
                val result = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                if (enabled) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.zone_notification_is_on), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.zone_notification_is_off), Toast.LENGTH_SHORT).show()
                }

                if (fragment.progressDialog != null) {
                    if (fragment.progressDialog!!.isShowing) {
                        fragment.progressDialog!!.dismiss()
                    }
                }
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: $e")
                if (fragment.progressDialog != null) {
                    if (fragment.progressDialog!!.isShowing) {
                        fragment.progressDialog!!.dismiss()
                    }
                }
            }
        } else if (fragment.progressDialog != null && fragment.progressDialog!!.isShowing) {
            fragment.progressDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // Checks isAdded, as onResponse does, before touching the dialog. The log line below runs
        // either way.
        if (fragment.isAdded && fragment.progressDialog != null && fragment.progressDialog!!.isShowing) {
            fragment.progressDialog!!.dismiss()
        }
        Log.e("RetrofitResponce", t.message.toString())
    }
}
