/*
 * Click listener for AddZoneActivity whose action is fixed by the kind given at construction: 0
 * animates the map back to north-up, and any other value dismisses the activity's internet dialog.
 */
package app.callback

import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.jalravia.mytracker.activity.AddZoneActivity

class MapButtonListener(
    private val activity: AddZoneActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only 0 rotates the camera, so any other kind value, not just 1, takes the dismiss
        // branch.
        if (kind == 0) {
            // Reset the bearing while keeping target, zoom and tilt
            activity.myMap.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(activity.myMap.cameraPosition.target)
                        .zoom(activity.myMap.cameraPosition.zoom)
                        .bearing(0f)
                        .tilt(activity.myMap.cameraPosition.tilt)
                        .build()
                )
            )
        } else {
            activity.internetDialog.dismiss()
        }
    }
}
