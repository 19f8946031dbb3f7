/*
 * One schedule entry. scheduleTime is a long, while scheduleType stays a String code, so compare
 * it with string values, not ints.
 */
package com.bellalia.patientcircle.http.bean;

public class MyScheduleItem {
    public String userId;
    public String orderId;//预约完成id
    public String bizId;//关联信息id
    public String scheduleType; //0 预约 1复诊
    public String title;//预约完成标题
    public String id;
    public String patientId;
    public String patientName;
    public long scheduleTime;
    public String imGroupId;
}
