/*
 * Wraps a single MatchCarePlan that shares most fields with MatchCarePlanList. It differs in four
 * ways: count is a String, it lacks imagePath, content, name and digest, it is not Serializable,
 * and it has no getDisease helper.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MatchCarePlanResponse extends BaseResponse{
    public MatchCarePlan data;

    public static class MatchCarePlan{
        public String id;
        public String templateId;
        public String groupId;
        public String careName;
        public String careDesc;
        public int status;
        public int helpTimes;
        public String count;
        public String price;
        public List<CareTemplateDetailDataNewCareItems> careItemList;
        public List<CareTemplateDetailDataDiseaseTypes> diseaseTypes;
        public String medicalName;
        public int ifAdded;
    }
}
