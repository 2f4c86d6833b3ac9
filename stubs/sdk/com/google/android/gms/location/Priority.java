/*
 * Stand-in for the fused location Priority constants (play-services-location is not served here).
 */
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
