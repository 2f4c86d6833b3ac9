/*
 * Retrofit callback for a zone lookup started from ZoneLocateActivity. Every response first closes
 * the activity's progress dialog, whether or not a body came back. A successful response is turned
 * into a JSONObject and passed, with the zone name, to ZoneLocateActivity.handleZoneResponse.
 * Network failures also close the dialog and log the message.
 */
package app.callback

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ZoneLocateActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * zoneName is not used here; it is passed unchanged to handleZoneResponse.
 */
class ZoneLocateCallback(
    private val activity: ZoneLocateActivity,
    private val zoneName: String
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val builder = logging.ErrorLogger.startLine(call, "call", response, "response", "error")
        val gson = logging.ErrorLogger.logErrorBody(Gson(), response.errorBody(), builder, "RetrofitResponce")
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        if (response.body() == null) {
            activity.progressDialog.dismiss()
        } else {

            activity.progressDialog.dismiss()
        }
        // Unsuccessful HTTP codes stop here once the dialog is closed, and nothing further is done
        // for them.
        if (response.isSuccessful) {
            val jsonResponse: JSONObject
            try {
                jsonResponse = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa " + jsonResponse.toString())
                ZoneLocateActivity.handleZoneResponse(activity, jsonResponse, zoneName)
            } catch (e: JSONException) {
                // On malformed JSON the dialog is dismissed again and the error is logged.
                activity.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.progressDialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }
}
