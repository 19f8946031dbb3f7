/*
 * Holds a chosen duration as three separate text parts, each with a plain getter and setter.
 * Nothing here checks, converts or combines them, and an unset part stays null.
 */
package com.bellalia.imsdk.entity;

/**
 * A duration picked as days, hours and minutes (as text).
 */
public class TimeModel {
    private String day;
    private String hour;
    private String minute;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }
}
