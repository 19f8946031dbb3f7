package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** GroupVO as read from the server reply. */
public class GroupVO extends BaseModel {

    private String id;
    private int hasJoin;
    private String imGroupId;
    private String image;
    private String name;
    private String memberCount;
    private String introduction;
    private String columnName;
    private String founderName;
    private String day;
    private int type;
    private String columnId;
    private List<String> doctorImages;

    public String getId() {
        return id;
    }

    public int getHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(int hasJoin) {
        this.hasJoin = hasJoin;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFounderName() {
        return founderName;
    }

    public String getDay() {
        return day;
    }

    public int getType() {
        return type;
    }

    public String getColumnId() {
        return columnId;
    }

    public List<String> getDoctorImages() {
        return doctorImages;
    }
}
