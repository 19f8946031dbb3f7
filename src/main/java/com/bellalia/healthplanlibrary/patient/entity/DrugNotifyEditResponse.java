/*
 * Response carrying one drug reminder as data: the drug's description, its dose, the schedule
 * (start time, period, use days, times) and the notification settings, all as public fields. Every
 * field of SaveOrUpdateDrugRemindBody has a same-named, same-typed counterpart here.
 */
package com.bellalia.healthplanlibrary.patient.entity;

import com.bellalia.common.http.BaseResponse;

public class DrugNotifyEditResponse extends BaseResponse{
    
    public DrugNotifyEdit data;
    
    public static class DrugNotifyEdit{
        public String id;

        public String patientId;

        public String drugId;

        public String title;

        public String method;

        public String notifyBell;

        public String unit;

        public long startTime;

        public String quantity;

        public int notifyType;

        public String sourceId;

        public String notifyTimes;

        public String manufacturer;

        public String specification;

        public String  imageUrl;
        public int source;
        public int periodNum;
        public String periodTime;
        public int useDays;
        public int times;
    }
}
