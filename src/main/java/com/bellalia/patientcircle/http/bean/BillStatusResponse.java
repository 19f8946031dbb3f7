/*
 * Carries a bill's status plus two counters, times and completeTimes, as ints that default to 0
 * when unset.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * 获取账单状态
 */
public class BillStatusResponse extends BaseResponse {

    public BillStatus data;

    public class BillStatus extends BaseModel {
        public int status;
        public int times;
        public int completeTimes;
    }
}
