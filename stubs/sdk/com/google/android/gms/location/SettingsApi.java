/*
 * Stand-in for the GoogleApiClient-based SettingsApi (play-services-location is not served here):
 * the settings check always succeeds.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        // The request goes unread here, while Play services checks its location requests against
        // the device settings.
        return new PendingResult<>(new LocationSettingsResult(Status.RESULT_SUCCESS));
    }
}
