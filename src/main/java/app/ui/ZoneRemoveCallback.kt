/*
 * Applies a confirmed zone deletion to ZoneAlertFragment. On a 2xx reply it removes the zone at
 * index from the fragment's zoneList, asks the geofencing client to drop the matching geofence,
 * toggles the empty-state panel and refreshes the adapter. Non-2xx replies and failures only log,
 * and leave the list and the geofence as they were.
 */
package app.ui

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.model.ZoneAlertModel
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * index must still point at zoneAlert in zoneList when the reply arrives, or removeAt drops a
 * different zone or throws.
 */
class ZoneRemoveCallback(
        val index: Int,
        val fragment: ZoneAlertFragment,
        val zoneAlert: ZoneAlertModel
) :
        Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        if (response.raw().isSuccessful) {
            try {
                val result = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                Log.e("RetrofitResponce", "zoneId: ${zoneAlert.zoneId}")
                Log.e("RetrofitResponce", "onResponse: ${fragment.zoneList}")

                fragment.zoneList!!.removeAt(index)

                // The id must be built the same way as when the geofence was added. For example,
                // zoneId 7 and zoneName Home give 7|Home.
                val geofenceId = zoneAlert.zoneId + "|" + zoneAlert.zoneName
                // remove geofence
                fragment.geofencingClient!!.removeGeofences(listOf(geofenceId)).apply {
                    addOnSuccessListener(GeofenceRemovedCallback(geofenceId))
                    addOnFailureListener {
                        Log.e("RetrofitResponce", "Failed to remove geofence $geofenceId")
                        Log.e("RetrofitResponce", it.toString())
                    }
                }
                if (fragment.zoneList!!.isEmpty()) {
                    fragment.binding.rightPanel!!.visibility = View.VISIBLE
                } else {
                    fragment.binding.rightPanel!!.visibility = View.GONE
                }
                fragment.adapter!!.notifyDataSetChanged()
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: $e")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", t.message.toString())
    }
}
