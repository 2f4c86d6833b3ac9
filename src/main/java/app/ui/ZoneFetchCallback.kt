/*
 * Retrofit callback for ZoneAlertFragment's zone request. It first sets the empty-state panel and
 * closes the progress dialog, whichever way the body check goes. For a 2xx reply it then converts
 * the Gson body into an org.json JSONObject and passes it to populateZones. binding.rightPanel and
 * progressDialog are asserted non-null, so the fragment must create both before the request is
 * enqueued.
 */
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
 * Loads the zone list into ZoneAlertFragment and always ends the progress dialog.
 */
class ZoneFetchCallback(val fragment: ZoneAlertFragment) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        val body = response.body()

        Log.e("RetrofitResponce", gson.toJson(body))
        // Runs before the status check. Retrofit returns a null body for every non-2xx response,
        // so those show the empty panel too.
        if (body == null) {
            fragment.binding.rightPanel!!.visibility = View.VISIBLE
            // Both branches dismiss, so the dialog is already closed before parsing starts.
            fragment.progressDialog!!.dismiss()
        } else {
            fragment.binding.rightPanel!!.visibility = View.GONE
            fragment.progressDialog!!.dismiss()
        }
        if (response.raw().isSuccessful) {
            try {
                // A 2xx response with a null body yields "null", and JSONObject throws. The panel
                // is already visible by then.
                val result = JSONObject(Gson().toJson(body))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                fragment.populateZones(result)
            } catch (e: JSONException) {
                // The dialog was dismissed above already. Dismissing a Dialog that isn't showing
                // does nothing.
                fragment.progressDialog!!.dismiss()
                Log.e("RetrofitResponce", "onResponse: $e")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // The !! throws NullPointerException if the fragment never created its dialog.
        fragment.progressDialog!!.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }
}
