/*
 * Location handler for ZoneLocateActivity that stores the zone centre in LocationPrefs under
 * CurrentLat and CurrentLng. For a new zone the centre is the received device location. When
 * editing, the centre comes from the activity's zone model instead. A null location does nothing.
 */
package app.callback

import android.location.Location
import app.location.LocationPrefs
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.jalravia.mytracker.activity.ZoneLocateActivity
import com.jalravia.mytracker.model.ZoneAlertModel

class ZoneLocationCallback(private val activity: ZoneLocateActivity) : (Location?) -> Unit {
    override fun invoke(p1: Location?) {
        val currentLocation = p1
        if (currentLocation != null) {
            val latLng = if (activity.isCreateZone) {
                LatLng(currentLocation.latitude, currentLocation.longitude)
            } else {
                // A null zone gives a null latLng, so both prefs are written as the text "null".
                activity.zone?.let { LatLng(it.zoneLat!!, it.zoneLng!!) }
            }

            LocationPrefs.fromContext(activity).putString(
                "CurrentLat",
                latLng?.latitude.toString()
            )
            LocationPrefs.fromContext(activity).putString(
                "CurrentLng",
                latLng?.longitude.toString()
            )

            if (activity.isCreateZone.not()) {
                val zone = Gson().fromJson(activity.intent.getStringExtra("zone"), ZoneAlertModel::class.java)
                zone.zoneRadios!!.toDouble()
            }
        }
    }
}
