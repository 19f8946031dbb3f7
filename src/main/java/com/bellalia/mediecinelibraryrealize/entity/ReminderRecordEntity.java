package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

/**
 * The record of a patient's drug reminders.
 */
public class ReminderRecordEntity extends Result {

    /** One reminder of the record; reminderRecord "1" when the dose was taken. */
    public static class Data {
        public String id;
        public String patientId;
        public String goodsTitle;
        public String reminderTime;
        public String titleTime;
        public String reminderRecord;
    }
}
