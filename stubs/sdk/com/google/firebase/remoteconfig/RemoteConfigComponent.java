/*
 * Stand-in for Firebase's remote-config component (not served here): holds the default remote
 * config.
 */
package com.google.firebase.remoteconfig;

public final class RemoteConfigComponent {
    private FirebaseRemoteConfig defaultConfig;

    public synchronized FirebaseRemoteConfig getDefault() {
        if (defaultConfig == null) defaultConfig = new FirebaseRemoteConfig(Runnable::run);
        return defaultConfig;
    }
}
