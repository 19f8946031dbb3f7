/*
 * Summarises a patient to-do list: a total, counts for the danger, abnormal and normal rates, and
 * the per-patient records.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class PatientToDoInfo extends BaseModel {
    public int totalCount;
    public int dangerCount;
    public int abnormalCount;
    public int normalCount;
    public List<PatientToDoRecordInfo> todoRecordList;
}
