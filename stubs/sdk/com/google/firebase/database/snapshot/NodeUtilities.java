/*
 * Stand-in for the Realtime Database's NodeUtilities (the SDK is not served here):
 * NodeFromJSON(value, priority) makes the node of a plain value (priorities are not kept).
 */
package com.google.firebase.database.snapshot;

public final class NodeUtilities {
    private NodeUtilities() {
    }

    public static Node NodeFromJSON(Object value, Node priority) {
        // Drops priority; the SDK keeps it.
        return Node.of(value);
    }
}
