/*
 * Extends BaseResponse with an order payload nested two levels deep. data is a Data object whose
 * orderVo holds a doctorId, a patientId, the patient's name and age, and sex. A caller reads
 * getData().getOrderVo() and must check both steps for null before use.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;

public class OrderDetailResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Only wraps orderVo, adding one level between the response and the order fields.
     */
    public static class Data implements Serializable {
        private OrderVo orderVo;

        public OrderVo getOrderVo() {
            return orderVo;
        }

        public void setOrderVo(OrderVo orderVo) {
            this.orderVo = orderVo;
        }
    }

    public static class OrderVo implements Serializable {
        private String doctorId;
        private String patientId;
        /**
         * sex is an int while patientAge is a String, unlike HelpRecord, where both are Strings.
         * An unset sex reads as 0.
         */
        private int sex;
        private String patientName;
        private String patientAge;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(String patientAge) {
            this.patientAge = patientAge;
        }
    }
}
