/*
 * Stand-in for Firebase Remote Config's settings update (not served here): applies the settings
 * when run on the config's executor.
 */
package remoteconfig;

import java.util.concurrent.Callable;

public final class SettingsUpdateTask implements Callable<Void> {
    private final RemoteConfig remoteConfig;
    private final RemoteConfigSettings settings;

    public SettingsUpdateTask(RemoteConfig remoteConfig, RemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.setConfigSettingsAsync(settings);
        return null;
    }
}
