/*
 * Stand-in for Play services' GeofencingClient (not served here): the registered geofences are
 * kept in a list with their PendingIntent. The device's position comes from Android's
 * LocationManager (see DeviceLocation); when it crosses a geofence's circle, the PendingIntent is
 * sent with the transition, read back by GeofencingEvent.fromIntent. With INITIAL_TRIGGER_ENTER a
 * geofence that already holds the device reports an enter when it is added.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GeofencingClient {
    private static final List<Entry> geofences = new ArrayList<>();
    /** The application whose LocationManager is followed; the list belongs to it. */
    private static Context followed;

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (followed != null && followed != context) {
            geofences.clear();
        }
        // No cap on the number of geofences is kept here, while Play services rejects an app's
        // geofences past 100 active ones.
        for (Geofence geofence : request.geofences) {
            removeById(geofence.requestId);
            geofences.add(new Entry(geofence, pendingIntent, request.initialTrigger));
        }
        if (followed != context) {
            followed = context;
            try {
                DeviceLocation.follow(context, this::onLocation, null);
            } catch (SecurityException e) {
                Log.w("GeofencingClient", "no location permission: " + e.getMessage());
            }
        }
        Location last = DeviceLocation.last(context);
        if (last != null) {
            onLocation(last);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        for (String id : requestIds) {
            removeById(id);
        }
        return Tasks.forResult(null);
    }

    private static void removeById(String requestId) {
        Iterator<Entry> it = geofences.iterator();
        while (it.hasNext()) {
            if (it.next().geofence.requestId.equals(requestId)) {
                it.remove();
            }
        }
    }

    /** Compares the fix with each circle and sends the enter or exit that it makes. */
    private void onLocation(Location location) {
        long now = System.currentTimeMillis();
        float[] distance = new float[1];
        for (Entry entry : new ArrayList<>(geofences)) {
            Geofence g = entry.geofence;
            if (now > g.expiresAt) {
                geofences.remove(entry);
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), g.latitude, g.longitude, distance);
            boolean inside = distance[0] <= g.radius;
            Boolean before = entry.inside;
            entry.inside = inside;
            int transition;
            if (before == null) {
                // Only an initial enter is reported here; Play services can also report an initial
                // exit or dwell, and dwell transitions too.
                if (!inside || (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) == 0) {
                    continue;
                }
                transition = Geofence.GEOFENCE_TRANSITION_ENTER;
            } else if (before == inside) {
                continue;
            } else {
                transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            }
            if ((g.transitionTypes & transition) != 0) {
                send(entry, transition);
            }
        }
    }

    private void send(Entry entry, int transition) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(entry.geofence.requestId);
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, ids);
        try {
            entry.pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            geofences.remove(entry);
        }
    }

    private static final class Entry {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        Boolean inside;

        Entry(Geofence geofence, PendingIntent pendingIntent, int initialTrigger) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
        }
    }
}
