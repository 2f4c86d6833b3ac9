/*
 * Flips a saved-place row between showing and hiding its map, reading the current state from the
 * MapView's visibility. The adapter is used only for its context, to load the labels.
 */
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
        // Each click flips the map and swaps the button label to match.
        if (currentVisibility == View.VISIBLE) {
            holder.mapView.visibility = View.GONE
            holder.hideMapButton.text = context.getString(R.string.show_map)
            return
        }
        // Any state other than VISIBLE, including INVISIBLE, reaches this point and shows the map.
        holder.mapView.visibility = View.VISIBLE
        holder.hideMapButton.text = context.getString(R.string.hide_map)
    }
}
