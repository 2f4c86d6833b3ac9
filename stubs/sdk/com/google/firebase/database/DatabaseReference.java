/*
 * Stand-in for the Realtime Database's DatabaseReference (the SDK is not served here): a path in
 * the in-memory database (fields repo, path and params, the query parameters: none here).
 */
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final AtomicLong lastPushTime = new AtomicLong();

    public final Repo repo;
    public final Path path;
    public final Object params = null;

    DatabaseReference(Repo repo, Path path) {
        this.repo = repo;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, path.child(new Path(pathString)));
    }

    /** The last segment of the path, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.getBack().key;
    }

    /** A new child with a unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        long time = lastPushTime.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        // Keys are a dash and the time padded to 15 digits, not the SDK's 20-character keys with a
        // random tail.
        return child(String.format("-%015d", time));
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
