package com.bellalia.patientlibrary.model;

import com.bellalia.common.http.BaseModel;

/**
 * One change of the health-bean balance: amount is positive for income, createTime in epoch
 * milliseconds. formatDateHeader and timeMillisHeader are the month the list groups it under,
 * filled in on the client.
 */
public class HealthyBeanRecord extends BaseModel {
    public int amount;
    public String reason;
    public String remark;
    public long createTime;

    public String formatDateHeader;
    public long timeMillisHeader;
}
