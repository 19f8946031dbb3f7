/*
 * A plain bean for one pack doctor: a doctor id, a split ratio held as a double, and receiveRemind
 * held as a String.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class PackDoctor {
    private String doctorId;
    /**
     * This is a double here, but PackDetail's MembersBean.splitRatio is an int, so moving a value
     * between them needs a conversion.
     */
    private double splitRatio;
    private String receiveRemind;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public double getSplitRatio() {
        return splitRatio;
    }

    public void setSplitRatio(double splitRatio) {
        this.splitRatio = splitRatio;
    }

    public String getReceiveRemind() {
        return receiveRemind;
    }

    public void setReceiveRemind(String receiveRemind) {
        this.receiveRemind = receiveRemind;
    }
}
