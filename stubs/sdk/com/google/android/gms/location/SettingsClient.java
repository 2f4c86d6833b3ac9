/*
 * Stand-in for the location SettingsClient (play-services-location is not served here): the
 * settings check always succeeds.
 */
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsClient {
    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // The request goes unread here, while Play services checks it against the device settings.
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
