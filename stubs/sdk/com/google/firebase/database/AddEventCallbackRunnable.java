/*
 * Stand-in for the Realtime Database's add-event-registration operation, the Runnable that
 * Query.addEventRegistration schedules on its Repo (the SDK is not served here): reads the current
 * value at the reference and hands it to the single-value registration, which then ends.
 */
package com.google.firebase.database;

import com.google.firebase.database.core.ValueEventRegistration;
import com.google.firebase.database.snapshot.IndexedNode;

public final class AddEventCallbackRunnable implements Runnable {
    private final DatabaseReference reference;
    private final ValueEventRegistration registration;

    public AddEventCallbackRunnable(DatabaseReference reference, ValueEventRegistration registration) {
        this.reference = reference;
        this.registration = registration;
    }

    @Override
    public void run() {
        // Delivers at once from the in-memory tree, where the SDK registers a listener and answers
        // when data arrives.
        registration.deliver(new DataSnapshot(reference, IndexedNode.from(reference.repo.get(reference.path))));
    }
}
