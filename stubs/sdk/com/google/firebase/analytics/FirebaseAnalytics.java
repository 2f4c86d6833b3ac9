/*
 * Stand-in for Firebase Analytics (not served here): events are only written to Android's log.
 * a(bundle, name) is the name the app calls logEvent by.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "event " + name + (params == null ? "" : " " + params));
    }

    public void a(Bundle params, String name) {
        logEvent(name, params);
    }
}
