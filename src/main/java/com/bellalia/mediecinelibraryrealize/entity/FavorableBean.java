/*
 * Holds a shop offer's name, rule, week string, start and end dates and daily start and end times,
 * all as strings. getInActivityString works out from today's date alone whether the offer has not
 * started, is running or has ended.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A drug shop's offer: its name, rule, the days of the week and hours it runs, and its dates.
 */
public class FavorableBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String activityName;
    private String serviceRule;
    private String week;
    private String startDate;
    private String endDate;
    /**
     * getInActivityString does not read startTime, endTime or week, so the status it gives ignores
     * the hours and days of the week.
     */
    private String startTime;
    private String endTime;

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

    /** By today's date: "未开始" before startDate, "已结束" after endDate, else "活动中" (yyyy-MM-dd). */
    public String getInActivityString() {
        // The date is zero-padded yyyy-MM-dd, so comparing the strings orders them like dates.
        // startDate and endDate must use the same pattern, or the comparisons below give wrong
        // answers.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A null startDate is skipped, so an offer with no start date counts as already started.
        if (startDate != null && today.compareTo(startDate) < 0) {
            return "未开始";
        }
        // compareTo returns 0 when today equals endDate, which is not greater than 0, so the last
        // day still counts as running. A null endDate means the offer never ends.
        if (endDate != null && today.compareTo(endDate) > 0) {
            return "已结束";
        }
        return "活动中";
    }
}
