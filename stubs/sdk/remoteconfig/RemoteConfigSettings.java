/*
 * Stand-in for Firebase Remote Config settings (not served here): the minimum fetch interval.
 * a_2 with a(seconds) is the builder under the names SplashActivity calls.
 */
package remoteconfig;

public class RemoteConfigSettings {
    public final long fetchIntervalSeconds;

    public RemoteConfigSettings(Builder builder) {
        this.fetchIntervalSeconds = builder.fetchIntervalSeconds;
    }

    public static class Builder {
        long fetchIntervalSeconds = 43200L;

        public Builder setFetchInterval(long seconds) {
            fetchIntervalSeconds = seconds;
            return this;
        }
    }

    public static class a_2 extends Builder {
        public a_2 a(long seconds) {
            setFetchInterval(seconds);
            return this;
        }
    }
}
