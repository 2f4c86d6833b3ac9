/*
 * Holds one user's name, code, sharing flag, last coordinates and date string as public fields.
 */
package com.jalravia.mytracker.model;

import androidx.annotation.Keep;

@Keep
public class User {
    public String name ,code;
    public Boolean isSharing;
    public Double lat,lng;
    public String date;

    /**
     * Leaves every field null, including the boxed isSharing, lat and lng.
     */
    public User() {
    }

    public User(String name, String code, Boolean isSharing, Double lat, Double lng, String date) {
        this.name = name;
        this.code = code;
        this.isSharing = isSharing;
        this.lat = lat;
        this.lng = lng;
        this.date = date;
    }
}
