/*
 * Part of the fused location stand-in (play-services-location is not served here): reads and
 * follows Android's own LocationManager (GPS and network providers); each fix is handed on as it
 * comes. A run or test sets the device's location there (Robolectric's ShadowLocationManager).
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

final class DeviceLocation {
    private DeviceLocation() {
    }

    static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the GPS and network providers, or null. */
    @SuppressLint("MissingPermission")
    static Location last(Context context) {
        LocationManager manager = manager(context);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** Registers the listener for GPS and network fixes, delivered on the looper (main if null). */
    @SuppressLint("MissingPermission")
    static void follow(Context context, android.location.LocationListener listener, Looper looper) {
        LocationManager manager = manager(context);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, target);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, listener, target);
    }

    static void stop(Context context, android.location.LocationListener listener) {
        manager(context).removeUpdates(listener);
    }
}
