/*
 * List response of face appointments. Its fields match ConfirmSheetListResponse.ConfirmSheet,
 * except that inPracticeHospital is a String and the patient is a Parcelable ServicePackPatient
 * instead of a nested Serializable bean.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FaceAppointmentResponse extends BaseResponse {

    public List<Data> data;

    public static class Data {

        public String address;
        public long caseCreateTime;
        public String caseId;
        public String caseName;
        public long createTime;
        public String detailId;
        public long diagnoseTime;
        public String id;
        public String illnessDesc;
        /**
         * Held as a String here, so numeric comparison needs parsing first.
         */
        public String inPracticeHospital;
        public String patientId;
        public String patientName;
        public String sourceDesc;
        public String sourceId;
        public int sourceType;
        public String timeQuantum;
        public String userId;

        /**
         * The Parcelable patient type, so the patient can be put into an Intent or Bundle.
         */
        public ServicePackPatient patientInfo;
    }
}
