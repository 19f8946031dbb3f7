/*
 * Paged response of drug reminders: data holds paging counters and one page of DrugNotify items.
 * Each item stores its reminder times as one comma-separated string, which getRemindTimeList
 * splits into a list.
 */
package com.bellalia.healthplanlibrary.patient.entity;

import android.text.TextUtils;

import com.bellalia.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DrugNotifyListResponse extends BaseResponse{
    
    public DrugNotifyPageData data;
    
    public static class DrugNotifyPageData{
        public int total;
        public int start;
        public int pageSize;
        public int pageCount;
        public int pageIndex;
        public List<DrugNotify> pageData;
    }
    
    public static class DrugNotify{
        public int notifyType;

        public String patientId;

        public String id;

        public String unit;

        public String drugId;

        public long endTime;

        public String notifyBell;

        public String notifyTimes;

        public String quantity;

        public long serverTime;

        public int number;

        public long startTime;

        public String generalName;

        public int source;

        public String sourceId;

        /**
         * Builds a new list on each call, which is empty when notifyTimes is null or empty, and
         * does not trim the parts. For example, "08:00,12:00" gives [08:00, 12:00]; String.split
         * drops trailing empty parts, so "08:00," gives [08:00], while a leading comma keeps an
         * empty first entry.
         */
        public List<String> getRemindTimeList(){
            List<String> timeList = new ArrayList<String>();
            if (TextUtils.isEmpty(notifyTimes)) {
                return timeList;
            }

            String[] times = notifyTimes.split(",");
            for (int i = 0; i < times.length; i++) {
                timeList.add(times[i]);
            }

            return timeList;
        }
    }
}
