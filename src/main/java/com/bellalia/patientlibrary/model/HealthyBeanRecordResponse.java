/*
 * Response body for one page of health-bean records: data holds the page index and that page's
 * records.
 */
package com.bellalia.patientlibrary.model;

import com.bellalia.common.http.BaseResponse;

import java.util.ArrayList;

/**
 * One page of health-bean records.
 */
public class HealthyBeanRecordResponse extends BaseResponse {

    public Page data;

    public static class Page {
        public Integer pageIndex;
        public ArrayList<HealthyBeanRecord> pageData;
    }
}
