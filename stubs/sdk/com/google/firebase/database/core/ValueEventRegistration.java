/*
 * Stand-in for the Realtime Database's ValueEventRegistration (the SDK is not served here): spec is
 * its query, clone(query) the same registration for another query. A delivery ends the
 * single-value registration, takes it out of its manager and hands the value on.
 */
package com.google.firebase.database.core;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.SingleValueEventListener;
import com.google.firebase.database.core.view.QuerySpec;

public final class ValueEventRegistration extends EventRegistration {
    private final Repo repo;
    private final SingleValueEventListener eventListener;
    public final QuerySpec spec;

    public ValueEventRegistration(Repo repo, SingleValueEventListener eventListener, QuerySpec spec) {
        this.repo = repo;
        this.eventListener = eventListener;
        this.spec = spec;
    }

    public ValueEventRegistration clone(QuerySpec newQuery) {
        return new ValueEventRegistration(repo, eventListener, newQuery);
    }

    public void deliver(DataSnapshot snapshot) {
        if (zombied.getAndSet(true)) {
            return;
        }
        if (listener != null) {
            listener.remove(this);
        }
        eventListener.onDataChange(snapshot);
    }
}
