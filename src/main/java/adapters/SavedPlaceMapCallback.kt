package adapters

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.jalravia.mytracker.model.SavedPlaceModel

class SavedPlaceMapCallback( val holder: SavedPlacesAdapter.SavedPlaceViewHolder,
                             val savedPlace: SavedPlaceModel
) :
    OnMapReadyCallback {

        override fun onMapReady(googleMap: GoogleMap) {
            // The row's map may still hold the markers of this bind's other callbacks or of an
            // earlier place: it shows this place's marker alone.
            googleMap.clear()
            // Define location from data
            val latLng = LatLng(
                savedPlace.locationLat.toDouble(),
                savedPlace.locationLng.toDouble()
            )

            // Move and zoom into that location
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, 15f) // 15f = closer zoom
            )

            googleMap.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title(savedPlace.locationName)
            )

            // All gestures are off, so the row's map is a fixed preview that cannot be panned or
            // zoomed.
            googleMap.uiSettings.isAllGesturesEnabled = false
        }
    }
