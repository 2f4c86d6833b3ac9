package adapters

import android.view.View
import com.qtonz.locationgps.phonetracker.R

class ToggleMapClickListener(
    val holder: SavedPlacesAdapter.SavedPlaceViewHolder,
    val adapter: SavedPlacesAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentVisibility = holder.mapView.visibility
        val context = adapter.context
        // 0 and 8 are View.VISIBLE and View.GONE. Each click flips the map and swaps the button
        // label to match.
        if (currentVisibility == 0) {
            holder.mapView.visibility = 8
            holder.hideMapButton.text = context.getString(R.string.show_map)
            return
        }
        holder.mapView.visibility = 0
        holder.hideMapButton.text = context.getString(R.string.hide_map)
    }
}
