/*
 * Wraps one MatchPlanPatient record holding ids, an integer status, a long receiveTime, disease
 * data, text remarks, and lists of image or clinical strings. It also holds a nested
 * PatientBaseInfoBean with the patient's personal details. All fields are public with no logic, so
 * any list may be null. Int codes such as sex, cardType and marryFlag pass through as raw numbers
 * with no interpretation here.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MatchPlanPatientResponse extends BaseResponse{

    public MatchPlanPatient data;

    public static class MatchPlanPatient{
        public String id;
        public String groupId;
        public int status;
        public long receiveTime;
        public String doctorId;
        public String orderId;
        public String diseaseName;
        public String diseaseId;
        public PatientBaseInfoBean patientBaseInfo;
        public List<String> illnessImages;
        public List<String> clinicalList;
        public String treatment;
        public String reception;
        public String goodsRemark;
        public String nutritionRemark;
        public List<String> adviceImages;



        /**
         * Holds age and birthday as strings next to int codes, and nothing in this class converts
         * or checks them.
         */
        public static class PatientBaseInfoBean{
            public String id;
            public int relatedType;
            public String name;
            public String age;
            public int sex;
            public String birthday;
            public String telephone;
            public String profession;
            public String bloodType;
            public String pregnancy;
            public String cardNumber;
            public int cardType;
            public String province;
            public String city;
            public int marryFlag;
            public String people;
            public String culture;
            public String headPicFileName;
            public String userId;
        }
    }
}
