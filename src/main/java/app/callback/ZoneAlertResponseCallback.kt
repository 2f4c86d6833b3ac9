/*
 * Handles the reply to a zone notification on or off request. Every response has its call,
 * response and any error body logged through ErrorLogger. On an HTTP success, the activity shows a
 * toast whose text follows notifyOn. Failed calls and non-success codes are only logged, and
 * nothing on screen changes.
 */
package app.callback

import android.util.Log
import android.widget.Toast
import logging.ErrorLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.ZoneAlertActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoneAlertResponseCallback(
    val notifyOn: Boolean,
    val activity: ZoneAlertActivity
) : Callback<JsonObject> {
    override fun onResponse(
        call: Call<JsonObject>,
        response: Response<JsonObject>
    ) {
        val builder = ErrorLogger.startLine(call, "call", response, "response", "error")
        // Logs the error body if there is one and returns the Gson used to print the success body
        // on the next line.
        val gson = ErrorLogger.logErrorBody(Gson(), response.errorBody(), builder, "RetrofitResponce")
        val responseBody = response.body()
        Log.e("RetrofitResponce", gson.toJson(responseBody))
        // isSuccessful holds for HTTP codes 200 to 299; any other code skips the toast.
        if (response.raw().isSuccessful) {
            try {
                // The body is turned back into JSON and parsed only for the log. A 2xx with no
                // body serializes to null, which JSONObject rejects with JSONException, so that
                // case logs an error and shows no toast.
                val jsonObject = JSONObject(Gson().toJson(responseBody))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                if (notifyOn) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.zone_notification_is_on),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.zone_notification_is_off),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: JSONException) {
                ErrorLogger.logError(e, StringBuilder("onResponse: "), "RetrofitResponce")
            }
        }
    }

    override fun onFailure(
        call: Call<JsonObject>,
        t: Throwable
    ) {
        // Connection errors and timeouts only write the message to the log; no toast is shown.
        Log.e("RetrofitResponce", t.message.toString())
    }
}
