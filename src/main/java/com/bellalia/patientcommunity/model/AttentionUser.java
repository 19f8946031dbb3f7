package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;
import java.util.List;

/** AttentionUser as read from the server reply. */
public class AttentionUser extends BaseModel {

    private String id;
    private String name;
    private String headPicFileName;
    private String departments;
    private String title;
    private String hospital;
    private String is3A;
    private List<PackStatus> allPackStatus;
    private String province;
    private String city;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public String getDepartments() {
        return departments;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getIs3A() {
        return is3A;
    }

    public List<PackStatus> getAllPackStatus() {
        return allPackStatus;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public static class PackStatus implements Serializable {

        private boolean open;

        public boolean isOpen() {
            return open;
        }
    }
}
