/*
 * Stand-in for Play services' GeofencingEvent (not served here): reads the transition and the
 * geofences that GeofencingClient put on the intent it sent. An intent may instead carry an error
 * code. Extras: "geofence.transition" (int), "geofence.requestIds" (string list) and
 * "geofence.error" (int).
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "geofence.transition";
    static final String EXTRA_REQUEST_IDS = "geofence.requestIds";
    static final String EXTRA_ERROR = "geofence.error";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggering;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggering) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggering = triggering;
    }

    /** Null when the intent carries neither a transition nor an error. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_TRANSITION) || intent.hasExtra(EXTRA_ERROR))) {
            return null;
        }
        List<Geofence> triggering = null;
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            triggering = new ArrayList<>();
            for (String id : ids) {
                triggering.add(new Geofence(id));
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR, -1), intent.getIntExtra(EXTRA_TRANSITION, -1), triggering);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
