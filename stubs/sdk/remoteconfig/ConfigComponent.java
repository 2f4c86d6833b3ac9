/*
 * Stand-in for Firebase's remote-config component (not served here): holds the default remote
 * config. b() is the name SplashActivity calls getDefault by.
 */
package remoteconfig;

public final class ConfigComponent {
    private RemoteConfig defaultConfig;

    public synchronized RemoteConfig getDefault() {
        if (defaultConfig == null) defaultConfig = new RemoteConfig(Runnable::run);
        return defaultConfig;
    }

    public RemoteConfig b() {
        return getDefault();
    }
}
