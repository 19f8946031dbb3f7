/*
 * Response whose data says whether a personal record exists, with its record id.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class PatientRecordExistsResponse extends BaseResponse {


    public RecordBean data;

    public static class RecordBean {
        /**
         * 是否填写过个人档案：0-空，1-空的档案，2-已填写过
         */
        public int type;
        public String recordId;
    }


}
