/*
 * Stand-in for LocationSettingsResponse (play-services-location is not served here).
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
