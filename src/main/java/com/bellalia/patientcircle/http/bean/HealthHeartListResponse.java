/*
 * Paged response: the inner Data carries total, start, pageCount, pageIndex and pageSize alongside
 * the pageData list of HealthHeartItem rows.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class HealthHeartListResponse extends BaseResponse {
    public Data data;
    /**
     * Non-static inner class, so a Data instance needs an enclosing response object.
     */
    public class Data {
        public int total;
        public int start;
        public int pageCount;
        public int pageIndex;
        public int pageSize;

        public List<HealthHeartItem> pageData;
    }
}
