package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * A drug shop's offer: its name, rule, the days of the week and the hours it runs.
 */
public class FavorableBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String activityName;
    private String serviceRule;
    private String week;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private int inActivity;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getServiceRule() {
        return serviceRule;
    }

    public void setServiceRule(String serviceRule) {
        this.serviceRule = serviceRule;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getInActivity() {
        return inActivity;
    }

    public void setInActivity(int inActivity) {
        this.inActivity = inActivity;
    }

    /** "活动中" while the offer runs, else "未开始". */
    public String getInActivityString() {
        return inActivity == 1 ? "活动中" : "未开始";
    }
}
