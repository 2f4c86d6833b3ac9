/*
 * Stand-in for the fused LocationCallback (play-services-location is not served here).
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
