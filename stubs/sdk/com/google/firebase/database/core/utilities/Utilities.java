/*
 * Stand-in for the Realtime Database's Utilities (the SDK is not served here): hardAssert(condition)
 * fails when the condition is false.
 */
package com.google.firebase.database.core.utilities;

public final class Utilities {
    private Utilities() {
    }

    public static void hardAssert(boolean condition) {
        if (!condition) {
            throw new AssertionError("hardAssert failed");
        }
    }
}
