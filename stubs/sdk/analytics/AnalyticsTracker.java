/*
 * Stand-in for the analytics tracker SDK (not served here): every call is a no-op that only writes
 * to Android's log. getReference/getRoot/child name the screen or node being tracked.
 */
package analytics;

import android.util.Log;

public final class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker("");
    private final String path;

    private AnalyticsTracker(String path) {
        this.path = path;
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public AnalyticsTracker getReference() {
        return this;
    }

    public AnalyticsTracker getReference(String child) {
        return child(child);
    }

    public AnalyticsTracker getRoot() {
        return instance;
    }

    public AnalyticsTracker child(String child) {
        return new AnalyticsTracker(path + "/" + child);
    }

    public AnalyticsTracker getTracker() {
        return this;
    }

    public AnalyticsTracker getLogger() {
        return this;
    }

    public void track(String name) {
        Log.d("AnalyticsTracker", "track " + path + " " + name);
    }

    public void trackScreen(String name) {
        track(name);
    }

    public void log(String name) {
        track(name);
    }

    public void logEvent(String name) {
        track(name);
    }

    public void start() {
        Log.d("AnalyticsTracker", "start");
    }
}
