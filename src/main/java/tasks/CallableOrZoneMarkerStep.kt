/*
 * Two unrelated jobs share this Runnable. Kind 4 runs a Callable and settles a
 * TaskCompletionSource with its value or its exception. Every other kind moves the
 * AddZoneActivity's zone marker to a new point, animates the camera there, redraws the zone circle
 * and saves the point to LocationPrefs. Argument types are checked only by the casts inside run,
 * so a mismatched pair fails with ClassCastException when the step runs, not when it is built.
 */
package tasks

import app.location.LocationPrefs
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.TaskCompletionSource
import com.jalravia.mytracker.activity.AddZoneActivity
import java.util.concurrent.Callable

// Runs one of several deferred tasks; kind selects the task, target and payload are its inputs.
class CallableOrZoneMarkerStep(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Each kind reads target and payload as different types, so a kind must be paired with the
     * matching argument types.
     */
    override fun run() {
        when (kind) {
            4 -> {
                val tcs = target as TaskCompletionSource<Any?>
                val callable = payload as Callable<*>
                try {
                    // setResult is reached only if call() returns; a thrown Exception skips it.
                    tcs.setResult(callable.call())
                } catch (e: Exception) {
                    tcs.setException(e)
                    // The failure goes to the task and is also rethrown wrapped, so the thread
                    // running this sees it too.
                    throw RuntimeException(e)
                }
            }
            else -> {
                // Any kind other than 4 lands here, so target must be an AddZoneActivity.
                val ac = target as AddZoneActivity
                val position = payload as LatLng
                // The activity's marker must already exist; the !! throws NullPointerException
                // otherwise.
                ac.marker!!.setPosition(position)
                // Bounds built from one point have that point as center, so the camera centres on
                // position at zoom 16 over 2000 ms.
                val boundsBuilder = LatLngBounds.Builder()
                boundsBuilder.include(position)
                val bounds = boundsBuilder.build()
                ac.myMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(bounds.center, 16f),
                    2000,
                    null
                )
                val binding = ac.binding
                // The radius is read from the seek bar when the step runs, not when it was queued.
                val radius = binding.indicatorSeekBar.progress
                ac.drawZoneCircle(position, radius)
                // Coordinates are stored as decimal strings.
                LocationPrefs.fromContext(ac).putString("CurrentLat", position.latitude.toString())
                // For example, a longitude of 77.25 is stored as "77.25", and readers must parse
                // it back into a Double.
                LocationPrefs.fromContext(ac).putString("CurrentLng", position.longitude.toString())
            }
        }
    }
}
