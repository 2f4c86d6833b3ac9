/*
 * Stand-in for the Firebase app container (not served here): started once with the application,
 * it hands out the remote-config component. c(type) is the name SplashActivity calls get by.
 */
package core;

import android.content.Context;

import remoteconfig.ConfigComponent;

public final class AppCore {
    private static AppCore instance;
    public final Context context;
    private final ConfigComponent configComponent = new ConfigComponent();

    private AppCore(Context context) {
        this.context = context;
    }

    public static synchronized AppCore initialize(Context context) {
        if (instance == null) instance = new AppCore(context.getApplicationContext());
        return instance;
    }

    public static synchronized AppCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default AppCore is not initialized in this process");
        }
        return instance;
    }

    public <T> T get(Class<T> type) {
        if (type == ConfigComponent.class) return type.cast(configComponent);
        throw new IllegalArgumentException("No component " + type.getName());
    }

    public <T> T c(Class<T> type) {
        return get(type);
    }
}
