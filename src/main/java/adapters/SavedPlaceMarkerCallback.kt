/*
 * Shows one saved place on a Google map: once the map is ready it marks the place and moves the
 * camera there.
 */
package adapters

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.jalravia.mytracker.model.SavedPlaceModel

class SavedPlaceMarkerCallback(
    private val savedPlace:SavedPlaceModel
) : OnMapReadyCallback {
    /**
     * Drops one marker titled with the place name and centres the camera on it.
     */
    override fun onMapReady(gMap: GoogleMap) {
        val savedLatLng = LatLng(savedPlace.locationLat.toDouble(), savedPlace.locationLng.toDouble())
        // The Marker that addMarker returns is not kept, so this callback cannot move or remove
        // the marker afterwards.
        gMap.addMarker(
            MarkerOptions()
                .position(savedLatLng)
                .title(savedPlace.locationName)
        )
        // moveCamera jumps without animation; zoom 15 frames the streets around the place.
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedLatLng, 15f))
    }
}
