/*
 * Stand-in for the GoogleApiClient-based FusedLocationProviderApi (play-services-location is not
 * served here): updates come from Android's LocationManager (see DeviceLocation) on the main thread.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public synchronized PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener) {
        removeLocationUpdates(client, listener);
        // The request is never passed on, so its interval and priority have no effect here, unlike
        // Play services, which paces updates by them.
        android.location.LocationListener deviceListener = listener::onLocationChanged;
        listeners.put(listener, deviceListener);
        DeviceLocation.follow(client.getContext(), deviceListener, null);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener deviceListener = listeners.remove(listener);
        if (deviceListener != null) {
            DeviceLocation.stop(client.getContext(), deviceListener);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
