/*
 * Shows location history entries as rows with address, time, city line and a zero-based index,
 * each inside a box tinted from four fill and border colour pairs chosen by position.
 * onCreateViewHolder builds LocationHistoryItemBinding by hand, finding each required child and
 * stopping with a named error if one is absent. onBindViewHolder fills the views, shows the travel
 * icon only on the final row and recolours the box.
 */
package adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.LocationHistoryModel
import app.binding.LocationHistoryItemBinding
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

class LocationHistoryAdapter(
    val context: Context,
    val historyItems: ArrayList<LocationHistoryModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Fill aur border colors lists
    val fillColors = listOf(
        R.color.color_light_blue_travel,
        R.color.color_light_green_travel,
        R.color.color_light_purple_travel,
        R.color.color_light_orange_travel
    )
    /**
     * This list has the same length as fillColors, so one position selects a matching fill and
     * border pair.
     */
    val borderColors = listOf(
        R.color.color_blue_border,
        R.color.color_green_border,
        R.color.color_purple_border,
        R.color.color_orange_border
    )

    /**
     * The holder keeps the whole binding so onBindViewHolder can reach every child without further
     * lookups.
     */
    inner class LocationHistoryViewHolder(val binding: LocationHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_layout_location_history, parent, false)
        // id of the first required child that is missing, used in the error message
        var missingId = R.id.ivTravelHistory
        val ivTravelHistory = ViewBindings.findChildViewById<ImageView>(view, R.id.ivTravelHistory)
        if (ivTravelHistory != null) {
            // llLine is only checked for presence; it is not passed into the binding.
            missingId = R.id.llLine
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.llLine) != null) {
                missingId = R.id.llMainTravel
                val llMainTravel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llMainTravel)
                if (llMainTravel != null) {
                    missingId = R.id.tvCityStateCountry
                    val tvCityStateCountry =
                        ViewBindings.findChildViewById<TextView>(view, R.id.tvCityStateCountry)
                    if (tvCityStateCountry != null) {
                        missingId = R.id.tvHistoryCount
                        val tvHistoryCount = ViewBindings.findChildViewById<TextView>(view, R.id.tvHistoryCount)
                        if (tvHistoryCount != null) {
                            missingId = R.id.tvLocationAddress
                            val tvLocationAddress =
                                ViewBindings.findChildViewById<TextView>(view, R.id.tvLocationAddress)
                            if (tvLocationAddress != null) {
                                missingId = R.id.tvLocationTime
                                val tvLocationTime =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.tvLocationTime)
                                if (tvLocationTime != null) {
                                    // The root is cast to RelativeLayout, so a layout with a
                                    // different root type fails here with ClassCastException
                                    // instead of the missing-view error.
                                    val binding = LocationHistoryItemBinding(
                                        view as RelativeLayout,
                                        ivTravelHistory,
                                        llMainTravel,
                                        tvCityStateCountry,
                                        tvHistoryCount,
                                        tvLocationAddress,
                                        tvLocationTime
                                    )
                                    return LocationHistoryViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the first view that was not found, so the message names that view,
        // for example tvHistoryCount when it is the first missing one.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount() = historyItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LocationHistoryViewHolder
        val historyItem = historyItems[position]
        val binding = viewHolder.binding

        // Data set
        binding.tvLocationAddress.text = historyItem.locationAddress
        binding.tvLocationTime.text = historyItem.time
        binding.tvCityStateCountry.text = historyItem.cityStateCountry
        // The number is the zero-based adapter position, so the first row shows "0".
        binding.tvHistoryCount.text = position.toString()

        // Sirf last item par ivTravelHistory dikhao
        val lastPosition = historyItems.size - 1
        // Both branches set visibility, so a recycled row that once held the final item does not
        // keep showing the icon.
        if (position == lastPosition) {
            binding.ivTravelHistory.visibility = View.VISIBLE
        } else {
            binding.ivTravelHistory.visibility = View.GONE
        }

        // Background color aur border set karo code se
        // mutate() gives this row its own drawable state, so recolouring it leaves other rows as they are.
        val drawable = binding.llMainTravel.background.mutate()
        // Position 5 gives 5 % 4 = 1, so that row gets light green fill and a green border.
        val fillColorIndex = position % fillColors.size
        val borderColorIndex = position % borderColors.size

        val fillColor = ContextCompat.getColor(context, fillColors[fillColorIndex])
        val borderColor = ContextCompat.getColor(context, borderColors[borderColorIndex])

        // A background that is not a GradientDrawable is left uncoloured.
        if (drawable is GradientDrawable) {
            drawable.setColor(fillColor)
            // setStroke takes its width in pixels, so this border is 2 px whatever the screen
            // density.
            drawable.setStroke(2, borderColor)
        }
    }
}
