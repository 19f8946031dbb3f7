/*
 * Carries one to-do entry as public fields, with the patient record and any drug-adding content
 * nested as model objects of their own.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A to-do item of a doctor: an order, application or report waiting on them. */
public class BacklogInfo extends BaseModel {
    public String content;
    public long createTime;
    public String groupId;
    public String illDesc;
    public String orderId;
    public PatientInfo patientInfo;
    public String revert;
    /**
     * source and type are plain ints that are passed through unchecked; their values are
     * interpreted by the code that reads them.
     */
    public int source;
    public String targetId;
    public int type;
    public String userId;
    /**
     * Has no getter, so it is read through the public field.
     */
    public AddDrugContent addDrugContent;

    /**
     * Carries the drug details as a single string.
     */
    public static class AddDrugContent extends BaseModel {
        public String drugInfo;
    }

    /**
     * Holds only a drug's title.
     */
    public static class Drug extends BaseModel {
        public String title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIllDesc() {
        return illDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public PatientInfo getPatientInfo() {
        return patientInfo;
    }

    public String getRevert() {
        return revert;
    }

    public int getSource() {
        return source;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
