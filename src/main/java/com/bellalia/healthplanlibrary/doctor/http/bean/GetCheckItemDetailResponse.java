/*
 * Extends BaseResponse with a payload nested two levels deep. data is a Data object whose checks
 * list holds Check entries, and each Check has an id, a name and a list of concerned item ids. A
 * reader goes from getData to getChecks to getConcernedItemIds, and any of these may return null
 * when unset. Each step therefore needs a null check before the next.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetCheckItemDetailResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so an instance needs no enclosing response and can be built or
     * serialized on its own.
     */
    public static class Data implements Serializable {
        private String checkTimeStr;
        private String reminders;
        private List<Check> checks;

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

        public List<Check> getChecks() {
            return checks;
        }

        public void setChecks(List<Check> checks) {
            this.checks = checks;
        }
    }

    public static class Check implements Serializable {
        private String id;
        private String name;
        /**
         * Holds ids as strings. The stored list is returned as is, so an empty list and null are
         * two separate states for callers to handle.
         */
        private List<String> concernedItemIds;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getConcernedItemIds() {
            return concernedItemIds;
        }

        public void setConcernedItemIds(List<String> concernedItemIds) {
            this.concernedItemIds = concernedItemIds;
        }
    }
}
