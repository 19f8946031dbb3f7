/*
 * Reply type whose data holds one drug's picture URL, manufacturer, pack specification and list of
 * Usage entries. data and imageUrl are public fields with no accessors. The other members go
 * through plain getters and setters, and any of them may be null until filled.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UsageDataResponse extends BaseResponse {
    public Data data;

    public static class Data implements Serializable {
        public String imageUrl;
        private String manufacturer;
        private String packSpecification;
        /**
         * Null until set. The getter returns the stored list itself, so changes made through it
         * alter this object.
         */
        private List<Usage> drugUsegeList;

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getPackSpecification() {
            return packSpecification;
        }

        public void setPackSpecification(String packSpecification) {
            this.packSpecification = packSpecification;
        }

        public List<Usage> getDrugUsegeList() {
            return drugUsegeList;
        }

        public void setDrugUsegeList(List<Usage> drugUsegeList) {
            this.drugUsegeList = drugUsegeList;
        }
    }
}
