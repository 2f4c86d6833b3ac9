/*
 * Holds one saved place: its owner code, name, address, phone number, note, date string and
 * coordinates. Fields are public, so they can be read directly as well as through the getters.
 */
package com.jalravia.mytracker.model;

import androidx.annotation.Keep;

@Keep
public class SavedPlaceModel {
    public String code, locationName, locationAddress, phoneNumber, locationNote, date;
    /**
     * Boxed Double, so a place can have no coordinates; the getters return null then, and unboxing
     * would throw.
     */
    public Double locationLat, locationLng;
    /**
     * Neither constructor sets this, and it has no setter, so it changes only through direct field
     * assignment.
     */
    public String savedPlaceId;

    public String getSavedPlaceId() {
        return savedPlaceId;
    }

    public SavedPlaceModel() {
    }

    /**
     * Sets every field except savedPlaceId, which stays null.
     */
    public SavedPlaceModel(String code, String locationName, String locationAddress, String phoneNumber, String locationNote, String date, Double locationLat, Double locationLng) {
        this.code = code;
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.phoneNumber = phoneNumber;
        this.locationNote = locationNote;
        this.date = date;
        this.locationLat = locationLat;
        this.locationLng = locationLng;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public Double getLocationLng() {
        return locationLng;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationNote() {
        return locationNote;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationLat(Double locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(Double locationLng) {
        this.locationLng = locationLng;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationNote(String locationNote) {
        this.locationNote = locationNote;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
