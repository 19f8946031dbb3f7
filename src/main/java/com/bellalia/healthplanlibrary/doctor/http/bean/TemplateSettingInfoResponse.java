package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class TemplateSettingInfoResponse extends BaseResponse {
    public CarePlanInfo data;

    public static class CarePlanInfo{
        public String carePlanId;
        public TodoPatientResponse.TodoPatient.PatientInfoBean patientInfoVO;
        public CaseVOBean caseVO;
        /**
         * Defaults to false when unset.
         */
        public boolean isFlag;
        public String carePlanName;

        public static class CaseVOBean{
            public String id;
            public String diseaseName;
            public String illDesc;
            public long createTime;
        }
    }
}
