/*
 * Receives the reply to a location history request. On a successful parse it passes the body, as a
 * JSONObject, to LocationHistoryActivity.populateHistory. That path does not dismiss the loading
 * dialog itself. The three failure paths each repeat the same steps: dismiss the dialog, show the
 * panel and hide the recycler view.
 */
package app.callback

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.LocationHistoryActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills the history screen. On an error status, a parse error or a network failure it hides the
 * list and shows the panel instead.
 */
class LocationHistoryCallback(
    private val activity: LocationHistoryActivity
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + response.errorBody())
        Log.e("RetrofitResponce", Gson().toJson(response.body()))
        if (response.isSuccessful) {
            try {
                // Gson serializes the body to text and org.json parses it again. A null body
                // becomes the text null, which JSONObject rejects with JSONException, sending
                // control to the catch.
                val jsonObject = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                LocationHistoryActivity.populateHistory(activity, jsonObject)
            } catch (e: JSONException) {
                // A JSONException thrown inside populateHistory also lands here, so a half-filled
                // screen can still switch to the panel.
                activity.dialog.dismiss()
                activity.binding.panel.visibility = View.VISIBLE
                activity.binding.recyclerView.visibility = View.GONE
                Log.e("RetrofitResponce", "onResponse: ${e.message}")
            }
        } else {
            activity.dialog.dismiss()
            activity.binding.panel.visibility = View.VISIBLE
            activity.binding.recyclerView.visibility = View.GONE
        }
    }

    /**
     * Network or conversion failures leave the screen in the same state as an error status.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.dialog.dismiss()
        activity.binding.panel.visibility = View.VISIBLE
        activity.binding.recyclerView.visibility = View.GONE
        Log.e("RetrofitResponce", t.message.toString())
    }
}
