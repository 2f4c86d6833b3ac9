/*
 * Completes a zone-delete request. On a successful status it removes the zone row at position from
 * the activity's list, unregisters its geofence, toggles the empty-state view and refreshes the
 * adapter. A non-2xx response or a network failure is only logged, so the list and the geofence
 * stay as they were.
 */
package app.callback

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ZoneAlertActivity
import com.jalravia.mytracker.model.ZoneAlertModel
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoneRemoveCallback(
    val position: Int,
    val activity: ZoneAlertActivity,
    val zoneModel: ZoneAlertModel
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", Gson().toJson(response.body()))
        if (response.isSuccessful) {
            try {
                // The reply is parsed only for logging. Its content, including any success flag,
                // does not decide whether the zone is removed.
                val objects = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $objects")

                // The bounds check skips the removal when position is past the end, for example
                // position 3 in a list of size 3. The geofence removal below still runs.
                if (position < activity.zoneList.size) {
                    activity.zoneList.removeAt(position)
                }
                // Geofences are registered under "<zoneId>|<zoneName>"
                val geofenceKey = zoneModel.zoneId.toString() + "|" + zoneModel.zoneName
                val geofenceIds = listOf(geofenceKey)

                activity.geofencingClient.removeGeofences(geofenceIds)
                    .addOnSuccessListener {
                        Log.d("Geofence", "Geofence removed: $geofenceKey")
                    }
                    .addOnFailureListener { e ->
                        Log.e("Geofence", "Failed to remove geofence: $geofenceKey", e)
                    }
                if (activity.zoneList.isEmpty()) {
                    activity.binding.llNotSavedLocation.visibility = View.VISIBLE
                } else {
                    activity.binding.llNotSavedLocation.visibility = View.GONE
                }
                activity.adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", t.message.toString())
    }
}
