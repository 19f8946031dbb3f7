/*
 * Holds one blood pressure measurement for a patient, with every value, including the measure
 * time, high and low readings and warning levels, kept as a String rather than a number.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class BloodPressureItem extends BaseModel{

    /**
     * id : 5833f4c0a066e7002a2c7d13
     * patient : 5833c67ca066e7002a2c7649
     * itemType : 2
     * measureTime : 1479764672000
     * highValue : 120
     * lowValue : 80
     * highWarningLevel : 2
     * lowWarningLevel : 2
     * warningLevel : 2
     * createTime : 1479812800000
     * updateTime : 1479812905000
     */

    public String id;
    public String patient;
    public String itemType;
    public String measureTime;
    /**
     * Display forms of the measure time as date, time and combined text; no code in this class
     * fills them from measureTime.
     */
    public String measureTimeDateShow;
    public String measureTimeTimeShow;
    public String measureTimeShow;
    public String highValue;
    public String lowValue;
    public String highWarningLevel;
    public String lowWarningLevel;
    public String warningLevel;
    public String createTime;
    public String updateTime;

}
