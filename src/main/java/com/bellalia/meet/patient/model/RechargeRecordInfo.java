/*
 * Wraps a list of recharge records; each nested record keeps its creation time as a string and its
 * direction, id and time total as plain ints.
 */
package com.bellalia.meet.patient.model;

import java.util.List;

public class RechargeRecordInfo {

    public List<RecordsBean> records;

    public static class RecordsBean {
        /**
         * createTime : 2018-07-06 15:24:51
         * direction : -1
         * id : 87
         * meetingName : LLKI
         * remark :
         * timeTotal : 110
         */

        public String createTime;
        public int direction;
        public int id;
        public String meetingName;
        public String remark;
        public int timeTotal;
    }
}
