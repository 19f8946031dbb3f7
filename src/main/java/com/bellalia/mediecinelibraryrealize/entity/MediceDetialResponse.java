/*
 * Carries a doctor's drug list for a patient, nested as data. Data holds the buy status, a type,
 * the doctor's details and a list of RecipeDetailList entries, each entry being one drug with its
 * dosage and reminder. The doctor fields are private with getters but no setters, so code here can
 * only read them. Everything else is public and mutable.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A drug list the doctor made for a patient: who made it and its drugs with their usage.
 */
public class MediceDetialResponse extends BaseResponse {
    public Data data;

    /**
     * Serializable on its own, so it can be passed without the outer response. Every value it
     * holds must then be serializable too, including each RecipeDetailList and its AlarmInfo.
     */
    public static class Data implements Serializable {
        /** 1 when the list has been bought. */
        public int buyStatus;
        public int type;
        /**
         * Null until set; check it before iterating.
         */
        public List<RecipeDetailList> recipeDetailList;

        private String doctorId;
        private String doctorName;
        private String doctorTitle;
        private String doctorHospital;
        private String doctorDepartments;
        private String doctorHeadPicFileName;

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public String getDoctorHospital() {
            return doctorHospital;
        }

        public String getDoctorDepartments() {
            return doctorDepartments;
        }

        public String getDoctorHeadPicFileName() {
            return doctorHeadPicFileName;
        }

        /** One drug of the list, how to take it and its reminder. */
        public static class RecipeDetailList implements Serializable {
            public String id;
            public String goodsId;
            public String goodsTitle;
            public String goodsImageUrl;
            public String goodsManufacturer;
            public String goodsSpecification;
            public String goodsPackSpecification;
            public String goodsPackUnit;
            public int goodsNumber;
            public int buyNumber;
            public String patients;
            public int periodNum;
            public String periodUnit;
            public int periodTimes;
            /**
             * Typed Object, so serializing this entry throws NotSerializableException if the
             * stored value is not Serializable. Convert it before showing it or doing arithmetic
             * with it.
             */
            public Object doseQuantity;
            public String doseUnit;
            public int doseDays;
            public String doseMothod;
            public int doseReminderState;
            /** 1 when the patient wants reminders. */
            public int doseReminderStatus;
            /** 1 when a reminder has been set. */
            public int isSetDoseReminder;
            /**
             * AlarmInfo implements Serializable, which keeps this entry serializable. Null when no
             * reminder is attached.
             */
            public AlarmInfo doseReminder;
            public int hasPoints;
            public int valid;
            /**
             * A primitive boolean, so it reads false when never set.
             */
            public boolean outOfStore;
            public String formText;
            public String indicationsText;
            public String generalUsageDes;
            public String number;
            public String manual;
        }
    }
}
