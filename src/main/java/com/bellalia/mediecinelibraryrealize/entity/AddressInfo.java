/*
 * A plain bean for one delivery address, with getters and setters only and no checks. It is
 * Serializable, so it can travel in an Intent or Bundle between screens.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * A delivery address of the user; type 2 for the default address, 1 for the others.
 */
public class AddressInfo implements Serializable {
    /**
     * A fixed id lets a serialized address be read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String userId;
    private String name;
    private String contactPhone;
    /**
     * Province, city and county are kept as separate strings, as given.
     */
    private String areaProvince;
    private String areaCity;
    private String areaCounty;
    private String address;
    /**
     * Kept as the raw string it is given; nothing here parses it.
     */
    private String location;
    /**
     * An unset type is 0, which is neither the default value (2) nor the other value (1).
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaCounty() {
        return areaCounty;
    }

    public void setAreaCounty(String areaCounty) {
        this.areaCounty = areaCounty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
