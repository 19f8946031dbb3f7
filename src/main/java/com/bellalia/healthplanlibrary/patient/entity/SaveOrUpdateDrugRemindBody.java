/*
 * Serializable request body for saving or updating a drug reminder. Each field matches a
 * same-named, same-typed field of DrugNotifyEditResponse.DrugNotifyEdit, so an edited reminder can
 * be copied across field by field.
 */
package com.bellalia.healthplanlibrary.patient.entity;

import java.io.Serializable;

public class SaveOrUpdateDrugRemindBody implements Serializable{
    
    public int useDays;
    
    public String id;
    
    public String drugId;
    
    public String unit;

    public int times;

    public String quantity;

    public String method;

    public int notifyType;

    public String notifyTimes;

    public long startTime;

    public String patientId;
    
    public String notifyBell;
    
    public int periodNum;
    
    public String periodTime;
}
