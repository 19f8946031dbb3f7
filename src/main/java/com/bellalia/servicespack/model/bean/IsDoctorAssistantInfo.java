/*
 * Response bean holding a doctor's assistant-help switch and a user id, plus named constants for
 * the switch values.
 */
package com.bellalia.servicespack.model.bean;

import com.bellalia.common.http.BaseModel;

public class IsDoctorAssistantInfo extends BaseModel {

    private int assistantHelp; // 开关: 1-打开, 0-关闭
    private String userId;

    public int getAssistantHelp() {
        return assistantHelp;
    }

    public void setAssistantHelp(int assistantHelp) {
        this.assistantHelp = assistantHelp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Compare assistantHelp with these constants instead of the raw numbers 0 and 1.
     */
    public static class OpenStatus {
        public static final int NO  = 0;
        public static final int YES = 1;
    }

}
