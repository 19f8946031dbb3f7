/*
 * Adds no fields to BaseResponse itself. The nested ServiceModel describes one service a doctor
 * offers: its name, image, price, pack type, time limit and a free flag.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * A doctor's services.
 */
public class ServiceResponse extends BaseResponse {

    /**
     * One service: packType 1 picture-and-text, 2 booked call; price in fen, timeLimit in
     * minutes (as text).
     */
    public static class ServiceModel {
        /**
         * Public, with no getter or setter, and kept apart from price, so nothing here ties isFree
         * to a price of 0.
         */
        public boolean isFree;
        private String name;
        private String image;
        /**
         * In fen, so a value of 1990 means 19.90 yuan.
         */
        private int price;
        private int packType;
        /**
         * Text, so a value such as "30" must be parsed before any sum.
         */
        private String timeLimit;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPackType() {
            return packType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(String timeLimit) {
            this.timeLimit = timeLimit;
        }
    }
}
