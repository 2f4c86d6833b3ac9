/*
 * Stand-in for the Realtime Database's ZombieEventManager (the SDK is not served here):
 * defaultInstance is the one manager, globalEventRegistrations its registrations by registration.
 */
package com.google.firebase.database.core;

import java.util.HashMap;
import java.util.List;

public final class ZombieEventManager {
    public static final ZombieEventManager defaultInstance = new ZombieEventManager();

    public final HashMap<EventRegistration, List<EventRegistration>> globalEventRegistrations = new HashMap<>();

    private ZombieEventManager() {
    }

    /** Takes an ended registration out of every list. */
    void remove(EventRegistration registration) {
        synchronized (globalEventRegistrations) {
            globalEventRegistrations.values().removeIf(list -> list.remove(registration) && list.isEmpty());
        }
    }
}
