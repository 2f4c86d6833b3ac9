/*
 * Stand-in for the Realtime Database's ChildKey (the SDK is not served here): one path segment.
 */
package com.google.firebase.database.snapshot;

public final class ChildKey {
    public final String key;

    public ChildKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
