/*
 * Reads the GPS and network provider state on each provider-change broadcast and tells the
 * listener whether both are on. The flags refresh on every such broadcast, but the listener is
 * called only when over one second has passed since the last call.
 */
package com.jalravia.mytracker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log

class MyLocationReceiver : BroadcastReceiver() {

    /**
     * Time of the last broadcast passed to the listener. Starting at 0 lets the first broadcast
     * through.
     */
    var lastChangeTime: Long = 0L
    var listener: ProviderStateListener? = null
    var gpsEnabled = false
    var networkEnabled = false

    interface ProviderStateListener {
        fun onProvidersEnabled()
        fun onProvidersDisabled()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val now = System.currentTimeMillis()
        if (intent.action?.matches(Regex("android.location.PROVIDERS_CHANGED")) == true) {
            val lm: LocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            Log.i("Location", "Location Providers changed, is GPS Enabled: $gpsEnabled")
            // Ignore repeated broadcasts arriving within one second
            if (now - lastChangeTime > 1_000L) {
                lastChangeTime = now
                // One provider off counts as disabled: GPS on with network off calls
                // onProvidersDisabled.
                if (gpsEnabled && networkEnabled) {
                    listener?.onProvidersEnabled()
                } else {
                    listener?.onProvidersDisabled()
                }
            }
        }
    }

}
