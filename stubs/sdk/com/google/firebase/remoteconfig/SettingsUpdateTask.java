/*
 * Stand-in for Firebase Remote Config's settings update (not served here): applies the settings
 * when run on the config's executor.
 */
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

public final class SettingsUpdateTask implements Callable<Void> {
    private final FirebaseRemoteConfig remoteConfig;
    private final FirebaseRemoteConfigSettings settings;

    public SettingsUpdateTask(FirebaseRemoteConfig remoteConfig, FirebaseRemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.setConfigSettingsAsync(settings);
        return null;
    }
}
