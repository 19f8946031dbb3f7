/*
 * Holds a checkItemId and checkItemName alongside a groupId and an orderId, all Strings that stay
 * null until set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class PatientPlanChecksItemObj implements Serializable {
    /**
     * Ids here are Strings, like the ids in GetCheckItemDetailResponse.Check, so comparing them
     * needs equals, not ==.
     */
    private String checkItemId;
    private String checkItemName;
    private String groupId;
    private String orderId;

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
