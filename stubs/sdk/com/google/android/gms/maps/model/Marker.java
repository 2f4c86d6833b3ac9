/*
 * Stand-in for Google Maps' Marker (the Maps SDK is not served here): a marker kept in its map's
 * list until removed; its info window is a flag.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> shapes;
    private LatLng position;
    private String title;
    private final String snippet;
    private boolean infoWindowShown;

    /** Adds the marker to the map's shape list; only the map stand-in makes markers. */
    public Marker(List<Object> shapes, MarkerOptions options) {
        this.shapes = shapes;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        shapes.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        infoWindowShown = shapes.contains(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        shapes.remove(this);
        infoWindowShown = false;
    }
}
