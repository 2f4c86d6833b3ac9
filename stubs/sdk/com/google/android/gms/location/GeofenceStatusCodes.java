/*
 * Stand-in for Play services' GeofenceStatusCodes (not served here): names an error code that a
 * GeofencingEvent carries.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GeofenceStatusCodes {
    private GeofenceStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        // Codes are named only as CommonStatusCodes names them, while Play services also gives the
        // geofence codes names of their own.
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
