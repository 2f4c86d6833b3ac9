/*
 * Handles a tap on a friend in the friend list of RealTimeTrackingFragment. For a friend who is
 * tracking and has a current location, it stores that location on the fragment, moves the shared
 * map camera there, shows the distance from the user's own position and opens that friend's marker
 * info window. In every case it then records the friend's code on the application and posts a
 * ShowFriendSheetTask for the friend and position to the main thread, 600 ms later.
 */
package app.ui

import android.location.Location
import android.os.Handler
import android.os.Looper
import adapters.FriendClickListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import java.text.DecimalFormat

class FriendItemListener(val fragment: RealTimeTrackingFragment) : FriendClickListener {
    override fun onFriendSelected(friend: GetFriend?, position: Int) {
        // friend must not be null: the !! throws before anything else runs.
        if (friend!!.isTracking && friend.currentLocation != null) {
            fragment.selectedLocation = Location("")
            fragment.selectedLocation!!.latitude = friend.currentLocation!!.latitude
            fragment.selectedLocation?.longitude = friend.currentLocation!!.longitude

            val latLng = LatLng(
                friend.currentLocation!!.latitude,
                friend.currentLocation!!.longitude
            )
            val builder = LatLngBounds.Builder()
            builder.include(latLng)
            val bounds = builder.build()
            // A bounds built from one point has that point as its center, so the camera centers on
            // the friend at zoom 14.
            val update: com.google.android.gms.maps.CameraUpdate = run {
                CameraUpdateFactory.newLatLngZoom(bounds.center, 14f)
            }
            RealTimeTrackingFragment.map!!.animateCamera(update)
            // The distance needs a fix of mine; before the first one it is not shown.
            if (fragment.hasMyLatLng) {
                val location1 = Location("")
                location1.latitude = fragment.myLatLng!!.latitude
                location1.longitude = fragment.myLatLng!!.longitude

                val location2 = Location("")
                location2.latitude = latLng.latitude
                location2.longitude = latLng.longitude

                val distanceInMeters: Float = location1.distanceTo(location2)
                val distanceInKm = distanceInMeters / 1000

                val df = DecimalFormat("#.###")
                // Worked example: 2500.4 m gives 2.5004 km, which "#.###" rounds to 2.500 and
                // prints as "2.5", since optional digits drop trailing zeros.
                val distance = df.format(distanceInKm)
                fragment.binding!!.tvKiloMeter.text = "$distance km"
            }
            if (fragment.friendMarkers.isNotEmpty()) {
                for (marker in fragment.friendMarkers) {
                    marker!!.hideInfoWindow()
                }
                // Markers are drawn only for friends who share their location, titled with the
                // friend's nickname or name, so the selected friend's marker is found by its title.
                fragment.friendMarkers.firstOrNull { it.title == (friend.nickName ?: friend.friendName) }?.showInfoWindow()
            }
        }
        // This runs whether or not the friend was tracking, so the sheet is scheduled even when no
        // location was shown.
        MyApplication.instance.setTrackedCode(friend!!.friendCode)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(ShowFriendSheetTask(fragment ,friend , position), 600)
    }
}
