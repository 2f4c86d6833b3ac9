/*
 * Serves the tracking fragment as an activity-result callback and as a camera-move listener,
 * keeping the compass image turned against the map's bearing.
 */
package app.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.maps.GoogleMap

class CompassRotationListener(
    private val fragment: RealTimeTrackingFragment
) : ActivityResultCallback<ActivityResult>, GoogleMap.OnCameraMoveListener {

    override fun onActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
            }
            // A cancelled result dismisses the progress dialog and closes the whole activity,
            // while RESULT_OK does nothing.
            Activity.RESULT_CANCELED -> {
                fragment.progressDialog!!.dismiss()
                fragment.requireActivity().finish()
            }
        }
    }

    override fun onCameraMove() {
        val mapInstance = RealTimeTrackingFragment.map!!
        val rotation = mapInstance.cameraPosition.bearing
        // Negating the bearing keeps the needle on North: a bearing of 90 degrees turns the image
        // to -90.
        fragment.binding!!.imgCompass.rotation = -rotation
    }
}
