/*
 * Holds a found place's city, name, address, uid and coordinates, all as strings with plain
 * getters and setters. The empty constructor leaves every field null, and the other sets all six
 * at once.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A place found by the address search, as it is shown and kept in the search history.
 */
public class LocationModel {
    private String city;
    private String name;
    private String address;
    private String uid;
    /**
     * Latitude and longitude are text, so parse them, for example with Double.parseDouble, before
     * using them as numbers. An empty or malformed string makes that throw NumberFormatException.
     */
    private String latitude;
    private String longitude;

    public LocationModel() {
    }

    /**
     * The arguments run city, name, address, uid, latitude, longitude. Swapping the coordinates
     * still compiles, since both are strings.
     */
    public LocationModel(String city, String name, String address, String uid, String latitude, String longitude) {
        this.city = city;
        this.name = name;
        this.address = address;
        this.uid = uid;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
