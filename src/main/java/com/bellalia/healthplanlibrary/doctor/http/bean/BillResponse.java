/*
 * Adds one Bill record to BaseResponse, with nested patient details and that patient's disease
 * labels. Every field is public and is read or written directly, with no logic.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class BillResponse extends BaseResponse {
    /**
     * A single Bill object, not a list.
     */
    public Bill data;

    public static class Bill {

        public String sourceId;
        public String caseName;
        public String patientId;
        /**
         * Times in Bill and its nested classes are longs, unlike CareItemBean, which keeps its
         * times as Strings.
         */
        public long createTime;
        public String patientName;
        public String id;
        public String userId;
        public String sourceDesc;
        public long caseCreateTime;
        public String detailId;
        public int inPracticeHospital;
        public int sourceType;
        public String illnessDesc;
        public String timeQuantum;
        public String address;
        public long diagnoseTime;
        /**
         * Nested patient details. The patientId above is a separate plain field.
         */
        public PatientInfoBean patientInfo;
        public String caseId;
        
        public static class PatientInfoBean {

            public String province;
            public String city;
            public long birthday;
            public int idtype;
            public int sex;
            public int relatedType;
            public String idnum;
            public String id;
            public String headPicFileName;
            public String name;
            public String telephone;
            public String remark;
            public long submitTime;
            /**
             * One entry per label, each naming a disease by id, parent id and name.
             */
            public List<PatientLabelsBean> patientLabels;
            
            public static class PatientLabelsBean {
                
                public String id;
                public String userId;
                public String patientId;
                public String diseaseId;
                public String diseaseParentId;
                public String diseaseName;
            }
        }
    }
}
