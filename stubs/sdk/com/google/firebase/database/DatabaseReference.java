/*
 * Stand-in for the Realtime Database's DatabaseReference (the SDK is not served here): a path in
 * the in-memory database (fields a = repo, b = path, c = query parameters, none here).
 */
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

import java.util.concurrent.atomic.AtomicLong;

import j9.e_2;
import o9.h_2;

public class DatabaseReference {
    private static final AtomicLong lastPushTime = new AtomicLong();

    public final Repo a;
    public final h_2 b;
    public final Object c = null;

    protected DatabaseReference(Repo repo, h_2 path) {
        this.a = repo;
        this.b = path;
    }

    public DatabaseReference child(String pathString) {
        return new e_2(a, b.e(new h_2(pathString)));
    }

    /** The last segment of the path, or null at the root. */
    public String getKey() {
        return b.isEmpty() ? null : b.q().b_4;
    }

    /** A new child with a unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        long time = lastPushTime.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        return child(String.format("-%015d", time));
    }

    @Override
    public String toString() {
        return b.toString();
    }
}
