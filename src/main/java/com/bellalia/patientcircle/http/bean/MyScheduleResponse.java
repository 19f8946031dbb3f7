/*
 * Paged response of MyScheduleItem rows. The page counters and the list sit in a non-static inner
 * Data class tied to its enclosing response.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyScheduleResponse extends BaseResponse {
    private static final long serialVersionUID = -128845387654437L;

    public Data data;

    public class Data {
        public int pageSize;
        public int pageCount;
        public int start;
        public int total;
        public int pageIndex;
        public List<MyScheduleItem> pageData;
    }
}
