/*
 * Stand-in for the Firebase app container (not served here): started once with the application,
 * it hands out the remote-config component.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class FirebaseApp {
    private static FirebaseApp instance;
    public final Context context;
    private final RemoteConfigComponent configComponent = new RemoteConfigComponent();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Always makes the app, unlike Firebase, which returns null when no options can be read
        // from the app's resources.
        if (instance == null) instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public <T> T get(Class<T> type) {
        if (type == RemoteConfigComponent.class) return type.cast(configComponent);
        throw new IllegalArgumentException("No component " + type.getName());
    }
}
