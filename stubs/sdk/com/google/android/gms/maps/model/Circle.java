/*
 * Stand-in for Google Maps' Circle (the Maps SDK is not served here): a circle kept in its map's
 * list until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> shapes;
    private LatLng center;
    private double radius;

    /** Adds the circle to the map's shape list; only the map stand-in makes circles. */
    public Circle(List<Object> shapes, CircleOptions options) {
        this.shapes = shapes;
        this.center = options.center;
        this.radius = options.radius;
        shapes.add(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        shapes.remove(this);
    }
}
