package app.ui

import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition

/**
 * Click listener that resets the map camera to point North.
 */
class CompassResetListener : View.OnClickListener {

    /**
     * map!! throws NullPointerException if the click comes before the map is set.
     */
    override fun onClick(view: View) {
        // reset camera bearing (rotate map so North is up)
        val builder = CameraPosition.builder(RealTimeTrackingFragment.map!!.cameraPosition)
            .bearing(0f)
            .build()

        RealTimeTrackingFragment.map!!.animateCamera(
            CameraUpdateFactory.newCameraPosition(builder)
        )
    }

}
