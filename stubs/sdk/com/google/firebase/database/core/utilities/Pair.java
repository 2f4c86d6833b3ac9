/*
 * Stand-in for the Realtime Database's Pair (the SDK is not served here): first is the first
 * value, second the second.
 */
package com.google.firebase.database.core.utilities;

public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
