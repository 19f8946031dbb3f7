/*
 * Response for one check bill's details, exposed as public fields with no accessors: the bill's
 * name, time, doctor reply and reminders, plus a list of individual checks with their images and
 * results.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class CheckItemDetailResponse extends BaseResponse {
    public CheckItemDetail data;

    /**
     * Static nested classes, so each can be created without an enclosing instance.
     */
    public static class CheckItemDetail {
        public String checkBillId;
        public String checkName;
        public String checkTimeStr;
        public List<ChecksBean> checks;
        public String doctorReply;
        public int forwardDays;
        public String reminders;

        public static class ChecksBean {
            public String checkItemId;

            public List<String> concernedItemIds;
            public String id;
            public List<String> images;
            public String name;
            public String results;
            public String visitingTime;
            public String visitingTimeStr;
        }
    }
}
