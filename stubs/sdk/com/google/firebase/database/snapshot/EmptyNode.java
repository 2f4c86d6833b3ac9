/*
 * Stand-in for the Realtime Database's EmptyNode (the SDK is not served here): Empty() is the empty
 * node (no value, no priority).
 */
package com.google.firebase.database.snapshot;

public final class EmptyNode {
    private EmptyNode() {
    }

    public static Node Empty() {
        return Node.EMPTY;
    }
}
