/*
 * Holds careName, price, templateId and an int status. It shares careName, status and templateId
 * with FollowItem but has price where FollowItem has groupId, and the two types are unrelated.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class FollowTemplate implements Serializable {
    private String careName;
    /**
     * Price is text, so any arithmetic on it needs parsing first.
     */
    private String price;
    private int status;
    private String templateId;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
