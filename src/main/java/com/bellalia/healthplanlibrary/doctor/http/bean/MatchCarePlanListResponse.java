/*
 * Wraps an ArrayList of serializable MatchCarePlanList entries, each describing a care plan with
 * its care items and disease types. getDisease builds one display line from those disease types.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchCarePlanListResponse extends BaseResponse {
    public ArrayList<MatchCarePlanList> data;

    public static class MatchCarePlanList implements Serializable {
        public String id;
        public String templateId;
        public String groupId;
        public String careName;
        public String careDesc;
        public int status;
        public int helpTimes;
        public int count;
        public String price;
        public List<CareTemplateDetailDataNewCareItems> careItemList;
        public List<CareTemplateDetailDataDiseaseTypes> diseaseTypes;
        public String medicalName;
        public String imagePath;
        public String content;
        public String name;
        public String digest;
        public int ifAdded;

        /**
         * Returns an empty string when MiscUitl.isEmpty reports no disease types. Otherwise it
         * joins each type's getName() in list order, with "、" placed only between names. Three
         * types A, B and C give "A、B、C", and a single type gives just its name.
         */
        public String getDisease() {
            if (MiscUitl.isEmpty(diseaseTypes))
                return "";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < diseaseTypes.size(); i++) {
                CareTemplateDetailDataDiseaseTypes bean = diseaseTypes.get(i);
                if (i > 0) {
                    sb.append("、");
                    sb.append(bean.getName());
                } else {
                    sb.append(bean.getName());
                }
            }
            return sb.toString();
        }
    }
}
