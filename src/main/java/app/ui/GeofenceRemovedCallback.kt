/*
 * Logs an info message naming the geofence once its removal succeeds; the Void? argument carries
 * nothing and is ignored.
 */
package app.ui

import android.util.Log

class GeofenceRemovedCallback(
    private val geofenceId: String
) : (Void?) -> Unit {

    override fun invoke(unused: Void?) {
        Log.i(TAG, "Geofence $geofenceId removed successfully")
    }

    companion object {
        private const val TAG = "GeofenceBR"
    }
}
