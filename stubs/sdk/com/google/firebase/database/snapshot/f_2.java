/*
 * Stand-in for the Realtime Database's empty-node holder (the SDK is not served here), named as
 * the code calls it: f is the empty node (no value, no priority).
 */
package com.google.firebase.database.snapshot;

public final class f_2 {
    public static final Node f = Node.EMPTY;

    private f_2() {
    }
}
