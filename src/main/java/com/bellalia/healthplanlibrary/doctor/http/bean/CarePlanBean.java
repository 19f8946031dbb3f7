/*
 * Public-field holder for a care plan: status, price, text content, long timestamps, the disease
 * types it lists, and its schedule plans, each of which carries its own care items.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class CarePlanBean {
    public long endTime;
    /**
     * price is an int here, while CareTemplateDetailData keeps price as a nullable Long.
     */
    public int price;
    public String titlePic;
    public int tmpType;
    public String recordId;
    public String nutritionRemark;
    public String medicalRemind;
    public String content;
    public String fromPlanId;
    public String digest;
    public int status;
    public String suffixContent;
    public List<DiseaseTypesBean> diseaseTypes;
    public long createTime;
    public long executeTime;
    public long adviceTime;
    public int replyCount;
    public String sourceId;
    public int ifLeaveMessage;
    public String prefixContent;
    public String groupId;
    public long updateTime;
    public String orderId;
    public String recipeId;
    public String name;
    public int helpTimes;
    public long startTime;
    public List<SchedulePlansBean> schedulePlans;

    public static class DiseaseTypesBean {
        /**
         * id : null
         * name : 原发性骨质疏松
         */

        public String id;
        public String name;
    }

    /**
     * One schedule entry, with both a long fullDate and a String fullDateStr, and dateSeq held as
     * an int.
     */
    public static class SchedulePlansBean {

        public long createTime;
        public int dateSeq;
        public String orderId;
        public String dateSeqStr;
        public String carePlanId;
        public String id;
        public String copySourceId;
        public long fullDate;
        public String fullDateStr;
        /**
         * Its items are CareTemplateDetailDataNewCareItems, not the Ghnr type used by
         * CareItemList.
         */
        public List<CareTemplateDetailDataNewCareItems> careItems;

    }
}
