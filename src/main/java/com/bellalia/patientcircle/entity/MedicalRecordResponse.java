/*
 * Response whose data wraps one page of medical records.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MedicalRecordResponse extends BaseResponse {

    public MedicalRecordWraper data;

    /**
     * pageData holds the records, and the int fields give total, page index, size, count and start
     * offset.
     */
    public static class MedicalRecordWraper {
        public List<MedicalRecord> pageData;
        public int total;
        public int pageIndex;
        public int pageSize;
        public int pageCount;
        public int start;
    }
}
