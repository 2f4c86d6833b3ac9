/*
 * Stand-in for the Realtime Database's ChildKey (the SDK is not served here): one path segment.
 */
package com.google.firebase.database.snapshot;

public final class ChildKey {
    public final String b_4;

    public ChildKey(String key) {
        this.b_4 = key;
    }

    @Override
    public String toString() {
        return b_4;
    }
}
