/*
 * Holds careName, groupId, templateId and an int status. Being Serializable, an instance can be
 * passed whole, and status reads 0 when it was never set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class FollowItem implements Serializable {
    private String careName;
    private String groupId;
    /**
     * An int, not an Integer, so an unset status and a status set to 0 read the same.
     */
    private int status;
    private String templateId;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
