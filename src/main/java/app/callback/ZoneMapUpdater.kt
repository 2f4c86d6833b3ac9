/*
 * Runnable that shows one zone on ZoneLocateActivity's map. It sets the toolbar title to the zone
 * name, adds a titled marker, and animates the camera over 1000 ms to zoom 16. It also replaces
 * the activity's previous circle with a green one whose radius, in metres, is the given value.
 */
package app.callback

import android.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.ZoneLocateActivity

class ZoneMapUpdater (
    private val activity: ZoneLocateActivity,
    private val zoneName: String,
    private val latLng: LatLng,
    private val markerTitle: String?,
    private val radius: Double
): Runnable {
    override fun run() {
        activity.binding.tvToolbarTitle.text = "$zoneName ${activity.resources.getString(R.string.zone)}"
        activity.myMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .title(markerTitle)
        )
        // Bounds built from a single point are centred on that point, so the camera targets latLng
        // itself.
        val builder = LatLngBounds.Builder().include(latLng)
        val bounds = builder.build()
        activity.myMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(bounds.center, 16f),
            1000,
            null
        )

        // Removing the old circle first leaves only one zone ring on the map when the runnable
        // runs more than once; on the first run there is none to remove.
        activity.circle?.remove()

        val circleOptions = CircleOptions()
            .center(latLng)
            .radius(radius)
            .strokeWidth(2f)
            .strokeColor(Color.GREEN)
            .fillColor(activity.getColor(R.color.color_safe_zone))

        activity.circle = activity.myMap.addCircle(circleOptions)
    }
}
