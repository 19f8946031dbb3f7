/*
 * A plain carrier of one drug's identity and chosen usage. It has public fields plus matching
 * getters and setters, so either direct access or bean-style mapping can fill it, and it is
 * Serializable for Intent extras or Bundles.
 */
package com.bellalia.common.bean;

import java.io.Serializable;

/**
 * A drug and its chosen usage (dose, frequency, days, method), passed between the usage dialogs
 * and screens as JSON.
 */
public class DrugResult implements Serializable {
    /**
     * Every field is a String and starts as null; nothing here checks or converts the values.
     */
    public String title;
    public String usageTitle;
    public String doasTitle;
    public String text;
    /**
     * Numeric-looking values such as number, quantity and days stay as text, so callers must parse
     * them and handle null or non-numeric input.
     */
    public String number;
    public String unit;
    public String times;
    public String quantity;
    public String medieUnit;
    public String days;
    public String method;
    public String patients;
    public String period;
    public String dateSeq;
    public String drugId;
    /**
     * The underscore is kept both in the field and in getGeneral_name/setGeneral_name, so a mapper
     * using either sees the name general_name.
     */
    public String general_name;

    /**
     * Each accessor pair reads or writes its public field directly, with no copies or defaults.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsageTitle() {
        return usageTitle;
    }

    public void setUsageTitle(String usageTitle) {
        this.usageTitle = usageTitle;
    }

    public String getDoasTitle() {
        return doasTitle;
    }

    public void setDoasTitle(String doasTitle) {
        this.doasTitle = doasTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * quantity and medieUnit are stored separately from number and unit, and nothing in the class
     * links them.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMedieUnit() {
        return medieUnit;
    }

    public void setMedieUnit(String medieUnit) {
        this.medieUnit = medieUnit;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * dateSeq is kept exactly as given; no ordering or date parsing happens here.
     */
    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }
}
