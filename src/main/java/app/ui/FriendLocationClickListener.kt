/*
 * Handles a bottom-sheet tap on a friend in RealTimeTrackingFragment. For a friend who shares
 * location, it closes the sheet and centers the shared map on the friend's last position. It then
 * shows the straight-line distance from the user's own position and marks the friend as
 * trackedCode. For a friend who does not share, it shows a toast and leaves the sheet open.
 */
package app.ui

import android.location.Location
import android.view.View
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import java.text.DecimalFormat

class FriendLocationClickListener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val fragment: RealTimeTrackingFragment,
    private val friend: GetFriend
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (friend.isTracking) {
            bottomSheetDialog.dismiss()
            // A friend who shares but whose location has not come in yet has no place to show.
            if (friend.currentLocation == null) return
            // Requires googleMap to be set whenever isTracking is true; its !! throws otherwise.
            val latLng = LatLng(
                friend.currentLocation!!.latitude,
                friend.currentLocation!!.longitude
            )
            // Bounds built from a single point have that point as their center, so the camera
            // lands on the friend at zoom 14.
            val builder = LatLngBounds.Builder()
            builder.include(latLng)
            RealTimeTrackingFragment.map!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    builder.build().center,
                    14f
                )
            )
            // The distance needs a fix of mine; before the first one it is not shown.
            if (fragment.hasMyLatLng) {
                val myLocation = Location("")
                myLocation.latitude = fragment.myLatLng!!.latitude
                myLocation.longitude = fragment.myLatLng!!.longitude

                val destinationLocation = Location("")
                destinationLocation.latitude = latLng.latitude
                destinationLocation.longitude = latLng.longitude

                // distanceTo returns meters, so dividing by 1000 gives km, and the #.### pattern
                // keeps up to three decimals and drops trailing zeros: 2500 m shows as 2.5 km.
                val distanceInKm =
                    (myLocation.distanceTo(destinationLocation) / 1000).toFloat()
                val formattedDistance = DecimalFormat("#.###").format(distanceInKm.toDouble())
                fragment.binding!!.tvKiloMeter.text = "$formattedDistance km"
            }
            // trackedCode is set even when the distance is skipped, but not when currentLocation
            // was null, because that case returned earlier.
            MyApplication.instance.trackedCode = friend.friendCode
        } else {
            Toast.makeText(
                fragment.context,
                fragment.resources.getString(R.string.you_can_not_see_location_because_location_share_is_off),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
