/*
 * Response carrying a bill's status code together with its total times and completed times counts.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

public class BillStatusResponse extends BaseResponse {

    public BillStatus data;

    public class BillStatus {
        public int status;
        public int times;
        public int completeTimes;

    }

}
