/*
 * Runs one of two completion handlers chosen by branch: 0 logs the removal of the geofence whose
 * request id is held in state, and any other value stores a received Location on the
 * RealTimeTrackingFragment held in state.
 */
package app.callback

import android.location.Location
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import app.ui.RealTimeTrackingFragment
import app.core.VoidResult
import app.function.ResultFunction

/**
 * Result callback shared by two tasks, selected by [branch].
 */
class GeofenceResultFunction(
    private val state: Any,
    private val branch: Int
) : ResultFunction {

    override fun invoke(p: Any?): Any {
        return when (branch) {

            // CASE 0: Geofence removed
            0 -> {
                // state must be a String here; any other type throws ClassCastException.
                val requestId = state as String
                Log.i(
                    "GeofenceBR",
                    "Geofence $requestId removed successfully"
                )
                VoidResult.INSTANCE
            }

            // CASE 1: Location received
            else -> {
                val fragment = state as RealTimeTrackingFragment
                // A null location leaves the fragment's previous myLatLng unchanged.
                val location = p as Location?

                // Save the latest known user location
                if (location != null) {
                    fragment.myLatLng =
                        LatLng(location.latitude, location.longitude)
                }
                VoidResult.INSTANCE
            }
        }
    }
}
