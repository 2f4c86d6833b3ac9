/*
 * Stand-in for Firebase Remote Config settings (not served here): the minimum fetch interval.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public final long fetchIntervalSeconds;

    public FirebaseRemoteConfigSettings(Builder builder) {
        this.fetchIntervalSeconds = builder.fetchIntervalSeconds;
    }

    public static class Builder {
        long fetchIntervalSeconds = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            fetchIntervalSeconds = seconds;
            return this;
        }
    }
}
