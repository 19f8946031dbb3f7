/*
 * Paged response: data holds the paging counters and pageData. Data is an inner, non-static class,
 * so each instance belongs to an enclosing MyDoctorListResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyDoctorListResponse extends BaseResponse {
    public Data data;

    public class Data{
        public int pageCount;
        public int pageIndex;
        public int pageSize;
        public int start;
        public int total;
        public List<MyDoctorItem> pageData;
    }
}
