/*
 * Handles two home-screen buttons by mode: 0 opens settings, and any other value opens the
 * nearby-places screen after checks. Both paths use the same one-second debounce on
 * activity.lastActionTime that the real-time listener uses, so an accepted tap on one button
 * blocks the others for a second. The nearby path checks activity.locationPermissions, then the
 * network, then the system location mode. It stops at the first check that fails.
 */
package app.callback

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.NearByLocationActivity
import com.jalravia.mytracker.activity.SettingsActivity
import app.location.LocationHelper
import app.location.NetworkUtils

class MainSettingsClickListener(
    val activity: MainActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> handleSettings()
            else -> handleNearby()
        }
    }

    private fun handleSettings() {
        // Unlike the nearby path, opening settings logs no event and calls startActivity rather
        // than startIntentWithAd.
        if (SystemClock.elapsedRealtime() - activity.lastActionTime >= 1000) {
            activity.lastActionTime = SystemClock.elapsedRealtime()
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }

    private fun handleNearby() {
        if (SystemClock.elapsedRealtime() - activity.lastActionTime >= 1000) {
            activity.lastActionTime = SystemClock.elapsedRealtime()

            MyApplication.instance.logEvent(
                Bundle(),
                "home_click_location_near_by"
            )
            MyApplication.instance.logEvent(
                Bundle(),
                "near_by_location_click"
            )

            Log.d("TAG", "checkPermissions: call")
            var permissionDenied = false
            for (permission in activity.locationPermissions) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionDenied = true
                    break
                }
            }

            if (permissionDenied) {
                activity.showLocationPermissionDialog()
                return
            }

            if (!NetworkUtils.isNetworkConnected(activity)) {
                Toast.makeText(
                    activity,
                    R.string.try_again_json,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // The default is LOCATION_MODE_OFF, so when the setting cannot be read the GPS dialog
            // is shown instead of opening the screen.
            var locationMode = Settings.Secure.LOCATION_MODE_OFF
            try {
                locationMode = Settings.Secure.getInt(
                    activity.getContentResolver(),
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }

            // This reads the secure location mode directly instead of calling
            // LocationHelper.isGpsEnabled. Any mode other than off, such as battery saving, counts
            // as enabled.
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                LocationHelper.showGpsDialog(activity)
            } else {
                activity.startIntentWithAd(
                    Intent(
                        activity,
                        NearByLocationActivity::class.java
                    )
                )
            }
        }
    }
}
