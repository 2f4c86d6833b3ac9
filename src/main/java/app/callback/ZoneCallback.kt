/*
 * Two-purpose callback in which kind decides how target and the argument are read. Kind 0 expects
 * an AddZoneActivity and a Location. It picks the zone centre, saves it to LocationPrefs as
 * strings, adds a draggable marker, draws the zone circle and moves the camera to zoom 15. Any
 * other kind expects target to be a geofence id String and only logs that the geofence was
 * removed.
 */
package app.callback

import android.location.Location
import android.util.Log
import app.location.LocationPrefs
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.model.ZoneAlertModel

class ZoneCallback(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val activity = target as AddZoneActivity
                val currentLocation = p1 as Location?
                if (currentLocation != null) {
                    // When creating a zone, the device position becomes the centre. When editing,
                    // the stored zoneModel coordinates are used and the device position is
                    // ignored; a null zoneModel leaves latLng null, and the prefs then receive the
                    // text "null".
                    val latLng = if (activity.isCreateZone) {
                        LatLng(currentLocation.latitude, currentLocation.longitude)
                    } else {
                        activity.zoneModel?.let { zoneModel ->
                            LatLng(zoneModel.zoneLat!!, zoneModel.zoneLng!!)
                        }
                    }

                    LocationPrefs.fromContext(activity).putString(
                        "CurrentLat",
                        latLng?.latitude.toString()
                    )
                    LocationPrefs.fromContext(activity).putString(
                        "CurrentLng",
                        latLng?.longitude.toString()
                    )

                    activity.marker = activity.myMap.addMarker(
                        MarkerOptions().position(latLng!!).draggable(true)
                    )

                    // radius is 10 when creating a zone. When editing, it is zoneRadios from the
                    // "zone" intent extra, parsed as JSON and converted with toInt().
                    val radius = if (activity.isCreateZone) {
                        10
                    } else {
                        val zone = Gson().fromJson(activity.intent.getStringExtra("zone"), ZoneAlertModel::class.java)
                        zone.zoneRadios!!.toInt()
                    }

                    activity.drawZoneCircle(latLng, radius)
                    activity.myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                }
            }
            else -> {
                // For non-zero kinds this cast throws ClassCastException if target is not a
                // String.
                val geofenceId = target as String
                Log.i("GeofenceBR", "Geofence $geofenceId removed successfully")
            }
        }
    }
}
