/*
 * Holds one pending-item count, keyed by an order type string from OrderType, together with an
 * order value string.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class ToBeAcceptedCountInfo extends BaseModel {
    public String orderType;
    public String orderValue;
    public int count;

    /**
     * Each constant is the exact key string for orderType. They are plain strings, so a key that
     * differs in case or spelling matches none of them.
     */
    public static class OrderType {
        // 待接√
        public static final String STAY_COUNT = "stayCount";
        // 分组问卷申请
        public static final String GROUP_QUESTION = "groupQuestionCount";
        // 抢单待接
        public static final String GRAB_COUNT = "grabCount";
        // 门诊记录待接
        public static final String RECORD_COUNT = "recordCount";
        // 续方待接√
        public static final String RENEWAL_DRUG_COUNT = "renewalDrugCount";
        // 联盟入住审核
        public static final String NEED_AUDIT_COUNT = "needAuditCount";
    }
}
