package app.callback

import app.location.LocationPrefs
import com.jalravia.mytracker.activity.AddZoneActivity
import app.slider.SliderChangeListener
import app.slider.SliderEvent

/**
 * Handles interactions with the radius slider on the Add Zone screen.
 * Updates the map circle size and adjusts the tick labels.
 */
class ZoneRadiusListener(
    private val activity: AddZoneActivity
) : SliderChangeListener {

    override fun onStartTracking() {
        // No action needed
    }

    /**
     * For a null event the circle gets radius 0 but the stored radius is 10, since the two
     * fallbacks differ.
     */
    override fun onValueChanged(event: SliderEvent?) {
        // Retrieve the slider's current value as an integer radius
        val radius = event?.value?.toInt() ?: 0

        // Update the map circle radius in real-time as the slider moves
        val circle = activity.circle
        // The circle radius is in metres.
        circle?.radius = radius.toDouble()

        // Persist the zone radius in shared preferences
        val editor = LocationPrefs.fromContext(activity).prefs.edit()
        editor.putInt("ZONE_RADIUS", event?.value?.toInt() ?: 10)
        editor.apply()

        // Tick labels are blanked while dragging, and onStopTracking restores them.
        activity.binding.indicatorSeekBar.setTickLabels(
            arrayOf("", "", "", "", "", "", "", "", "", "", "")
        )
    }

    override fun onStopTracking() {
        // Restore the radius ticks UI from the saved radius
        val radius = LocationPrefs.fromContext(activity)
            .prefs
            .getInt("ZONE_RADIUS", 10)
        // This reads back the value saved during the drag, or 10 if none was ever saved.
        activity.setRadiusTicks(radius)
    }
}
