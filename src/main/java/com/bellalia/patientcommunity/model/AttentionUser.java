/*
 * Carries one followed user's profile Strings, a province and city, and a list of PackStatus
 * flags. Each field is stored and returned unchanged by its accessor pair. The nested PackStatus
 * type holds a single open flag and implements Serializable.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;
import java.util.List;

/** Fields of a AttentionUser as exchanged with the server (JSON). */
public class AttentionUser extends BaseModel {

    private String id;
    private String name;
    private String headPicFileName;
    private String departments;
    private String title;
    private String hospital;
    /**
     * Kept as a String, not a boolean, and never parsed here, so callers compare its text
     * themselves.
     */
    private String is3A;
    /**
     * Null until set; getAllPackStatus returns the very list passed to setAllPackStatus, so
     * changes made through either reference are seen by both.
     */
    private List<PackStatus> allPackStatus;
    private String province;
    private String city;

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

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getIs3A() {
        return is3A;
    }

    public void setIs3A(String is3A) {
        this.is3A = is3A;
    }

    public List<PackStatus> getAllPackStatus() {
        return allPackStatus;
    }

    public void setAllPackStatus(List<PackStatus> allPackStatus) {
        this.allPackStatus = allPackStatus;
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

    public static class PackStatus implements Serializable {

        /**
         * Defaults to false when never set, so an entry without this value reads as not open.
         */
        private boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
