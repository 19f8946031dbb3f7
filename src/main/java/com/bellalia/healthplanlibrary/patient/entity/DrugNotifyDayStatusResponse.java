/*
 * Response whose data maps long keys to a status object that holds a single forgetTakeDrug
 * integer.
 */
package com.bellalia.healthplanlibrary.patient.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.HashMap;

public class DrugNotifyDayStatusResponse extends BaseResponse{
    
    public HashMap<Long, DrugNotifyDayStatus> data;
    
    public static class DrugNotifyDayStatus{
        public int forgetTakeDrug;
    }
}
