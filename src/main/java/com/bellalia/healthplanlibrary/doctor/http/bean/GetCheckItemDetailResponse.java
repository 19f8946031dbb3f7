package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class GetCheckItemDetailResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String checkTimeStr;
        private String reminders;

        public String getCheckTimeStr() {
            return checkTimeStr;
        }

        public void setCheckTimeStr(String checkTimeStr) {
            this.checkTimeStr = checkTimeStr;
        }

        public String getReminders() {
            return reminders;
        }

        public void setReminders(String reminders) {
            this.reminders = reminders;
        }

    }

}
