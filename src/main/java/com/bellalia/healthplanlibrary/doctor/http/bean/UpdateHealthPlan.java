/*
 * Groups the request bodies for editing a health plan pack, with one nested class for each kind of
 * change. Each carries the packId plus only the fields that it changes. The outer class has no
 * state and serves only as a container.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class UpdateHealthPlan {

    public static class UpdateHealthPlanName {
        public String packId;
        public String name;

        public UpdateHealthPlanName(String packId, String name) {
            this.packId = packId;
            this.name = name;
        }
    }

    public static class UpdateHealthPlanDesc {
        public String packId;
        public String description;

        public UpdateHealthPlanDesc(String packId, String description) {
            this.packId = packId;
            this.description = description;
        }
    }

    public static class UpdateHealthPlanPrice {
        public String packId;
        public int askTimes;
        public int helpTimes;
        public int price;

        /**
         * The three ints follow packId in the order askTimes, helpTimes, price, so swapped
         * arguments still compile.
         */
        public UpdateHealthPlanPrice(String packId, int askTimes, int helpTimes, int price) {
            this.packId = packId;
            this.askTimes = askTimes;
            this.helpTimes = helpTimes;
            this.price = price;
        }
    }

    public static class UpdateHealthPlanDoctorRatio {

        public String packId;
        public List<Member> members;

        /**
         * Only packId is set here, and members stays null until the caller assigns a list.
         */
        public UpdateHealthPlanDoctorRatio(String packId) {
            this.packId = packId;
        }

        /**
         * One entry per doctor, each with its own splitRatio and receiveRemind values.
         */
        public static class Member {
            public String doctorId;
            public int splitRatio;
            public String receiveRemind;
        }
    }
}
