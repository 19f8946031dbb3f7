package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class TodoPatientResponse extends BaseResponse {
    /**
     * Null until something assigns it. The list is exposed as is, so a change made through one
     * holder is seen by every other holder.
     */
    public List<TodoPatient> data;

    public static class TodoPatient {

        public String id;
        public String userId;
        public int type;
        public String targetId;//1：任务 2：计划 3：跟团 4：表格等
        public int status;//0:待完成，1:已完成 2:逾期
        public long createTime;
        public long endTime;
        public String content;
        public String revert;
        public String groupId;
        public String ownerId;//根据type填充

        public String illDesc;
        public int source;
        public String diseaseName;
        public String orderId;//fuwu订单id
        /**
         * Null unless assigned, so check it before reading the name, age or patientLabels.
         */
        public PatientInfoBean patientInfo;


        public static class PatientInfoBean {

            public String userId;
            public String name;
            public String headPicFileName;
            public int sex;
            public int age;
            public String province;
            public String city;
            public String telephone;
            public String idnum;

            public List<PatientLabelsBean> patientLabels;//标签

            public static class PatientLabelsBean {

                public String diseaseId;
                public String diseaseName;
                public String id;
                public String patientId;
                public String userId;
                public String diseaseParentId;

            }
        }
    }
}
