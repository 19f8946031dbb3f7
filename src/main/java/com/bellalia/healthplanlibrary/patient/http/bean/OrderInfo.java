/*
 * Describes one order: its ids (order, message group, pack, patient, doctor, disease), patient
 * details, timing, payment and status codes, with the doctor's profile nested as a DoctorVo. Most
 * values are strings, including age, birthday, the times, money and timeLong, so they arrive
 * preformatted and need parsing before any arithmetic. The four int fields, orderStatus,
 * orderType, packType and price, read 0 when unset, which looks the same as a real 0.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String orderId;
    private String msgGroupId;
    /**
     * May be null even when doctorId is set; the two are stored separately and nothing keeps them
     * in step.
     */
    private DoctorVo doctorVo;
    private String age;
    private String appointTime;
    /**
     * age and birthday are both strings and are not checked against each other.
     */
    private String birthday;
    private String createTime;
    private String diseaseId;
    private String doctorId;
    /**
     * money is text and price is an int; the class holds both with no rule linking them, so code
     * should read the one it needs rather than derive one from the other.
     */
    private String money;
    /**
     * Stored as plain ints with no range check, so any int value can be set.
     */
    private int orderStatus;
    private int orderType;
    private String packId;
    private int packType;
    private String patientId;
    private String patientName;
    private String payNo;
    private int price;
    /**
     * refundStatus is a String while orderStatus is an int, so the two status fields are tested in
     * different ways.
     */
    private String refundStatus;
    private String telephone;
    private String timeLong;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public DoctorVo getDoctorVo() {
        return doctorVo;
    }

    public void setDoctorVo(DoctorVo doctorVo) {
        this.doctorVo = doctorVo;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }
}
