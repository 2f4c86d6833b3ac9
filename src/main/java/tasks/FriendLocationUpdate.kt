/*
 * Applies a friend's location event to the real-time tracking map. It parses the coordinates and
 * always stores them as the fragment's selectedLocation. Camera moves and distance updates are
 * then limited to one per five minutes, using the fragment's isFirstUpdate flag and
 * lastUpdateTime. The when has only an else branch, so kind never changes the behaviour. Only
 * JSONException is caught; a ClassCastException from the two casts leaves run.
 */
package tasks

import android.location.Location
import android.util.Log
import app.ui.RealTimeTrackingFragment
import com.google.android.gms.maps.model.LatLng
import java.sql.Timestamp
import logging.ErrorLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * A friend's location event for the map (SocketEventHandler): eventArgs holds the socket event's
 * args and target the RealTimeTrackingFragment, which the cast needs. kind is the event kind; every
 * kind runs the location update.
 */
class FriendLocationUpdate(@JvmField val kind: Int, @JvmField val eventArgs: Any?, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val args = eventArgs as Array<out Any>
                val fragment = target as RealTimeTrackingFragment
                // The same tag is used for the location log and the error log.
                val TAG = "ReceiveOffer"

                try {
                    // args[0] must be JSON text with a "location" object holding numeric latitude
                    // and longitude. Both are parsed before selectedLocation is touched, so a
                    // JSONException leaves the fragment unchanged.
                    val obj = JSONObject(args[0].toString())
                    val friendLocationString = obj.getJSONObject("location")
                    val latitude = friendLocationString.getDouble("latitude")
                    val longitude = friendLocationString.getDouble("longitude")
                    // A new Location object replaces the old one instead of being changed in
                    // place, so anything still holding the old reference keeps the old
                    // coordinates.
                    fragment.selectedLocation = Location("")
                    fragment.selectedLocation!!.latitude = latitude
                    fragment.selectedLocation!!.longitude = longitude
                    Log.e(TAG, "friendLocation: " + fragment.selectedLocation)
                    val latLngNew = LatLng(latitude, longitude)
                    val currentTimestamp =
                        Timestamp(System.currentTimeMillis())

                    // The first update moves the camera and starts the clock without any wait.
                    if (fragment.isFirstUpdate) {
                        Log.e("TIME", "on onLocationChanged: isFirstTime call")
                        fragment.isFirstUpdate = false
                        // This becomes the reference time for the five-minute check on every later
                        // update.
                        fragment.lastUpdateTime = currentTimestamp
                        fragment.moveCameraToLocation(latLngNew)
                        fragment.updateDistance()
                    } else {
                        // lastUpdateTime was set when the first update was handled. The threshold
                        // 300000 ms is 5 × 60 × 1000. Updates arriving sooner still replace
                        // selectedLocation but neither move the camera nor recompute the distance.
                        val timeDiff =
                            currentTimestamp.time - fragment.lastUpdateTime!!.time
                        // 5 minutes
                        if (timeDiff >= 300000) {
                            // For example, with the first update at t = 0, one at 299 s gives
                            // 299000 and is skipped. One at exactly 300 s moves the camera and
                            // resets the clock, so the next needs t ≥ 600 s.
                            Log.e("TIME", "on 1 min: call")
                            fragment.lastUpdateTime = currentTimestamp
                            fragment.moveCameraToLocation(latLngNew)
                            fragment.updateDistance()
                        } else {
                            Log.e("TIME", "on 1 min: not call")
                        }
                    }

                } catch (e: JSONException) {
                    // The log line reads "run: " followed by the exception message, under tag
                    // ReceiveOffer.
                    ErrorLogger.logError(e, StringBuilder("run: "), TAG)
                }
            }
        }
    }
}
