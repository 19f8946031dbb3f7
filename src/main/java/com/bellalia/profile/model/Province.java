package com.bellalia.profile.model;

/**
 * An entry of the bundled area list (profile_province.json): its name and the id of
 * its province.
 */
public class Province {

    private String ProID;
    private String name;

    public String getProID() {
        return ProID;
    }

    public void setProID(String proID) {
        ProID = proID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
