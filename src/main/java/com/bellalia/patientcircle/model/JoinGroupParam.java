package com.bellalia.patientcircle.model;

/**
 * The group of a join-group reminder: its name and picture.
 */
public class JoinGroupParam {

    private String name;
    private String headPic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
