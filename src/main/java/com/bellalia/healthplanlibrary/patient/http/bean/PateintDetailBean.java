/*
 * Wraps a nested Data object holding a checkup id and name, a suggested check time, an attention
 * text, and two public fields for a picture file name and a doctor name.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;

public class PateintDetailBean extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * headPicFileName and doctorName are public with no accessors, so code reads and writes
         * them directly, unlike the private fields below.
         */
        public String headPicFileName;
        public String doctorName;
        private String checkupId;
        private String checkupName;
        /**
         * A boxed Long, so it can be null; unboxing it into a long while it is null throws
         * NullPointerException.
         */
        private Long suggestCheckTime;
        private String attention;

        public String getCheckupId() {
            return checkupId;
        }

        public void setCheckupId(String checkupId) {
            this.checkupId = checkupId;
        }

        public String getCheckupName() {
            return checkupName;
        }

        public void setCheckupName(String checkupName) {
            this.checkupName = checkupName;
        }

        public Long getSuggestCheckTime() {
            return suggestCheckTime;
        }

        public void setSuggestCheckTime(Long suggestCheckTime) {
            this.suggestCheckTime = suggestCheckTime;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }
    }
}
