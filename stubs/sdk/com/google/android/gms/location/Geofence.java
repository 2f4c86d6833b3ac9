/*
 * Stand-in for Play services' Geofence (not served here): a circular region with a request id,
 * the transitions it reports and how long it lives, made with Geofence.Builder.
 */
package com.google.android.gms.location;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expiresAt;
    final int transitionTypes;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        expiresAt = builder.duration < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + builder.duration;
        transitionTypes = builder.transitionTypes;
    }

    /** A geofence known only by its request id, as a GeofencingEvent reads it from an intent. */
    Geofence(String requestId) {
        this.requestId = requestId;
        latitude = 0;
        longitude = 0;
        radius = 0;
        expiresAt = Long.MAX_VALUE;
        transitionTypes = 0;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + " " + latitude + "," + longitude + " r=" + radius + "]";
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long duration = NEVER_EXPIRE;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.duration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            // Transition types of 0 pass this check here, while the Play services builder rejects
            // a geofence whose transition types are not set.
            if (requestId == null || radius <= 0) {
                throw new IllegalArgumentException("Geofence needs a request id and a positive radius");
            }
            return new Geofence(this);
        }
    }
}
