/*
 * Stand-in for the Adjust attribution SDK (not served here): keeps the configuration and whether
 * the app is in the foreground; nothing is sent anywhere.
 */
package com.adjust.sdk;

public class Adjust {
    static AdjustConfig config;
    static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
