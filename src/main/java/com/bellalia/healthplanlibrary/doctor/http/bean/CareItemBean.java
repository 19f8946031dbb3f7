/*
 * Public-field holder for one care item: schedule, plan, order and doctor identifiers, time
 * strings, and an optional nested illness track.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class CareItemBean {
    public String schedulePlanId;
    public String createTime;
    public String doctorName;
    public String fullSendTime;
    public String doctorIconPath;
    public String dateSeqStr;
    public int askSeq;
    public String sendTime;
    public String carePlanId;
    public String medicalRecordId;
    public int status;
    public int type;
    public IllnessTrackBean illnessTrack;
    public String orderId;
    public int askCount;//0未提问,1已提问
    public String fullDateStr;
    public String id;
    /**
     * Raw JSON kept as text; nothing in this class parses it.
     */
    public String jsonData;
    public String fullDate;
    public static class IllnessTrackBean {

        public String answerCreateTimeStr;
        public int level;
        public String title;
        public int messageCount;
        /**
         * Question is another bean type; this list is stored as given.
         */
        public List<Question> questions;
    }
}
