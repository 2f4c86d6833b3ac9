/*
 * Stand-in for the fused LocationRequest (play-services-location is not served here): the asked-for
 * update intervals and priority. The stand-in client hands on every fix the device reports.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    /**
     * High accuracy is the default here; the Play services constructor and create() default to
     * balanced power accuracy.
     */
    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval = 3600000L;
    private long minUpdateInterval = 600000L;

    @Deprecated
    public LocationRequest() {
    }

    @Deprecated
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long millis) {
        interval = millis;
        minUpdateInterval = Math.min(minUpdateInterval, millis);
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateInterval;
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(long intervalMillis) {
            request.interval = intervalMillis;
            request.minUpdateInterval = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            request.minUpdateInterval = millis;
            return this;
        }

        public Builder setPriority(int priority) {
            request.priority = priority;
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}
