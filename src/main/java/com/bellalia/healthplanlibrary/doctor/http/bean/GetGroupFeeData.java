/*
 * Holds int minimum and maximum bounds for five kinds: care plan, clinic, phone, text and
 * consultation. Each accessor only reads or writes one field, so nothing enforces that a minimum
 * stays at or below its maximum. Every bound reads 0 until set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class GetGroupFeeData extends BaseModel {
    /**
     * Fixes the identifier that Java serialization checks on reading. Without it, one is computed
     * from the class shape and changes when members change, which breaks reading data written with
     * the earlier shape.
     */
    private static final long serialVersionUID = 8305237322490375729L;
    /**
     * The care plan pair lists its minimum first, while the other four pairs list their maximum
     * first; declaration order changes nothing at runtime.
     */
    private int carePlanMin;
    private int carePlanMax;

    private int clinicMax;
    private int clinicMin;

    private int phoneMax;
    private int phoneMin;

    private int textMax;
    private int textMin;

    private int consultationMax;
    private int consultationMin;

    public int getCarePlanMin() {
        return carePlanMin;
    }

    public void setCarePlanMin(int carePlanMin) {
        this.carePlanMin = carePlanMin;
    }

    public int getCarePlanMax() {
        return carePlanMax;
    }

    public void setCarePlanMax(int carePlanMax) {
        this.carePlanMax = carePlanMax;
    }

    public int getClinicMax() {
        return clinicMax;
    }

    public void setClinicMax(int clinicMax) {
        this.clinicMax = clinicMax;
    }

    public int getClinicMin() {
        return clinicMin;
    }

    public void setClinicMin(int clinicMin) {
        this.clinicMin = clinicMin;
    }

    public int getPhoneMax() {
        return phoneMax;
    }

    public void setPhoneMax(int phoneMax) {
        this.phoneMax = phoneMax;
    }

    public int getPhoneMin() {
        return phoneMin;
    }

    public void setPhoneMin(int phoneMin) {
        this.phoneMin = phoneMin;
    }

    public int getTextMax() {
        return textMax;
    }

    public void setTextMax(int textMax) {
        this.textMax = textMax;
    }

    public int getTextMin() {
        return textMin;
    }

    public void setTextMin(int textMin) {
        this.textMin = textMin;
    }

    public int getConsultationMax() {
        return consultationMax;
    }

    public void setConsultationMax(int consultationMax) {
        this.consultationMax = consultationMax;
    }

    public int getConsultationMin() {
        return consultationMin;
    }

    public void setConsultationMin(int consultationMin) {
        this.consultationMin = consultationMin;
    }
}
