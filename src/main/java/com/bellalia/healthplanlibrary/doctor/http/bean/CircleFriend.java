package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class CircleFriend implements Serializable {
    public boolean isDoctor;
    private String userId;
    private String name;
    private String headPicFileName;
    private int fengcheng;
    private String isReceiveRemind;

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

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public int getFengcheng() {
        return fengcheng;
    }

    public void setFengcheng(int fengcheng) {
        this.fengcheng = fengcheng;
    }

    public String getIsReceiveRemind() {
        return isReceiveRemind;
    }

    public void setIsReceiveRemind(String isReceiveRemind) {
        this.isReceiveRemind = isReceiveRemind;
    }
}
