/*
 * Handles the home screen's real-time location button in mode 0; any other mode dismisses the exit
 * dialog. The location path is a chain of checks in order: a one-second debounce, background
 * permissions, network, then GPS. The first failing check shows its dialog or toast and stops.
 * Only when all pass is location sharing started, and only while isInitialized is still false,
 * before the real-time screen opens.
 */
package app.callback

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import app.location.LocationHelper
import app.location.NetworkUtils

class MainRealTimeClickListener(
    val activity: MainActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> handleRealTimeLocation()
            else -> activity.getExitDialog().dismiss()
        }
    }

    private fun handleRealTimeLocation() {
        // The debounce uses activity.lastActionTime. For example, a tap at 5,400 ms after one
        // accepted at 5,000 ms gives 400 < 1000 and is ignored. The time is not updated on an
        // ignored tap, so the window runs from the last accepted tap.
        if (SystemClock.elapsedRealtime() - activity.lastActionTime >= 1000) {
            activity.lastActionTime = SystemClock.elapsedRealtime()
            MyApplication.instance.logEvent(Bundle(), "home_click_real_time_location")
            MyApplication.instance.logEvent(Bundle(), "realtime_location_click")

            Log.d("TAG", "checkPermissions: call")
            var permissionDenied = false
            // A single missing permission is enough to show the dialog, and the loop stops at the
            // first one.
            for (permission in activity.backgroundPermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true
                    break
                }
            }

            if (permissionDenied) {
                activity.showLocationPermissionDialog()
                return
            } else {
                Log.d("TAG", "addListner: call allow permission")
            }

            if (!NetworkUtils.isNetworkConnected(activity)) {
                Log.e("TAG", "addListner: cvRealTimeLocation")
                Toast.makeText(activity, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                return
            }

            if (!LocationHelper.isGpsEnabled(activity)) {
                LocationHelper.showGpsDialog(activity)
                return
            }

            if (!MyApplication.instance.isInitialized) {
                MyApplication.instance.isInitialized = true
                LocationHelper.startLocationShare(activity)
            }

            // trackedCode is set to this user's own code, while the friend flow sets it to the
            // friend's code.
            MyApplication.instance.trackedCode = activity.myCode
            activity.startIntentWithAd(Intent(activity, RealTimeLocationActivity::class.java))

        }
    }
}
