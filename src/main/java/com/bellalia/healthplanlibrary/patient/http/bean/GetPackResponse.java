/*
 * Returns a doctor id and a price nested in a Data object; data is null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;

public class GetPackResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * price is a String here, while HealthCareModel and OrderInfo keep price as a number, so code
     * moving values between them must convert.
     */
    public static class Data implements Serializable {
        private String doctorId;
        private String price;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
