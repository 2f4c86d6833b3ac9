/*
 * Lists saved places, each row with its text fields and a small MapView. SavedPlaceViewHolder
 * creates each row's MapView once and turns off the map toolbar when the map is ready. Each bind
 * then asks that same map for two more callbacks, SavedPlaceMarkerCallback and
 * SavedPlaceMapCallback, and wires the hide button to ToggleMapClickListener. The map work is
 * asynchronous, so it finishes after onBindViewHolder returns.
 */
package adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.SavedPlaceModel
import java.util.ArrayList

class SavedPlacesAdapter(
    val context: Context,
    val places: ArrayList<SavedPlaceModel>
) : RecyclerView.Adapter<SavedPlacesAdapter.SavedPlaceViewHolder>() {


    override fun getItemCount(): Int = places.size

    override fun onBindViewHolder(holder: SavedPlaceViewHolder, position: Int) {
        val place = places[position]

        Log.d("TAG", "first: ${place.locationName}")
        Log.d("TAG", "Second: ${places[holder.adapterPosition].locationName}")

        holder.locationName.text = place.locationName
        holder.address.text = place.locationAddress
        holder.date.text = place.date
        holder.phoneNumber.text = place.phoneNumber
        holder.note.text = place.locationNote

        // Every bind, including a bind of a recycled row, queues these two callbacks on the row's
        // single map.
        holder.mapView.getMapAsync(SavedPlaceMarkerCallback(place))

        holder.mapView.getMapAsync(SavedPlaceMapCallback(holder, place))

        // The map's visibility and the button label are not reset here, so a recycled row keeps
        // the state last toggled on it.
        holder.hideMapButton.setOnClickListener(ToggleMapClickListener(holder, this))


    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedPlaceViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_layout_saved_places, parent, false)
        return SavedPlaceViewHolder(view)
    }

    class SavedPlaceViewHolder(view: View) : RecyclerView.ViewHolder(view), OnMapReadyCallback {
        val locationName: TextView = view.findViewById(R.id.tvLocationName)
        val address: TextView = view.findViewById(R.id.tvLocationAddress)
        val date: TextView = view.findViewById(R.id.tvLocationDate)
        val phoneNumber: TextView = view.findViewById(R.id.tvPhoneNumber)
        val note: TextView = view.findViewById(R.id.tvLocationNote)
        val hideMapButton: TextView = view.findViewById(R.id.tvHideMap)
        val mapView: MapView = view.findViewById(R.id.mapView)

        init {
            // onCreate must run before getMapAsync, and a null bundle means no saved map state is
            // restored.
            mapView.onCreate(null)
            mapView.getMapAsync(this)
        }

        override fun onMapReady(googleMap: GoogleMap) {
            val uiSettings = googleMap.uiSettings
            if (uiSettings != null) {
                uiSettings.isMapToolbarEnabled = false
            }
        }
    }
}
