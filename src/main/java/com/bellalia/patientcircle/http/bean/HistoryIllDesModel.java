/*
 * Holds one illness description text with its createTime as a long.
 */
package com.bellalia.patientcircle.http.bean;

public class HistoryIllDesModel {
    public String illDesc;
    public long createTime;
}
