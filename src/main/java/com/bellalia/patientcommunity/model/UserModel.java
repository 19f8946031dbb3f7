/*
 * Describes a user: id, name, province, city and head picture file name, each a string stored and
 * returned unchanged.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a UserModel as exchanged with the server (JSON). */
public class UserModel extends BaseModel {

    private String id;
    private String name;
    private String province;
    private String city;
    /**
     * A file name rather than a full location, kept as in UnionDoctorModel, so showing the picture
     * needs its location built from this name.
     */
    private String headPicFileName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }
}
