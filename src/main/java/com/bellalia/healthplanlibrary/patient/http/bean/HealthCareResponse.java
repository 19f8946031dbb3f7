/*
 * Carries a list of HealthCareModel entries, each holding an id, name, doctor id and price. id and
 * price are primitive longs, so a missing value reads as 0 rather than null, and a check for an
 * unset price must test for 0.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HealthCareResponse extends BaseResponse {
    private List<HealthCareModel> data;

    public List<HealthCareModel> getData() {
        return data;
    }

    public void setData(List<HealthCareModel> data) {
        this.data = data;
    }

    public static class HealthCareModel implements Serializable {
        private long id;
        private String name;
        private String doctorId;
        /**
         * A long here, whereas GetPackResponse.Data keeps price as a String.
         */
        private long price;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }
    }
}
