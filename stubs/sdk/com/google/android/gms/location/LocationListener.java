/*
 * Stand-in for the fused location LocationListener (play-services-location is not served here).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
