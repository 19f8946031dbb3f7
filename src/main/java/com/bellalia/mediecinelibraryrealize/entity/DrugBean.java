/*
 * Holds one drug and how it is taken, in serializable fields with plain getters and setters. The
 * goods fields describe the product and its pack, and goodsNumber gives a count. The period fields
 * and the dose fields give the schedule and the amount, and the text fields carry form,
 * indications, usage and the manual. No getter converts or checks a value, so any unit handling or
 * formatting is left to the caller.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * A drug sold on an order, with how the doctor said to take it.
 */
public class DrugBean implements Serializable {
    /**
     * Fixed at 1, so serialized data stays readable while the fields keep their shape. Change it
     * if fields change in a way old serialized data cannot match.
     */
    private static final long serialVersionUID = 1L;
    private String goodsTitle;
    private String goodsImageUrl;
    private String goodsManufacturer;
    private String goodsSpecification;
    private String goodsPackSpecification;
    private String goodsPackUnit;
    /**
     * The int fields goodsNumber, periodNum, periodTimes and doseDays read 0 when never set, so 0
     * cannot be told apart from a missing value.
     */
    private int goodsNumber;
    private int periodNum;
    private String periodUnit;
    private int periodTimes;
    /**
     * Typed Object, so it holds whatever value was stored, number or text. Convert it, for example
     * with String.valueOf, before showing it, and check its type before any arithmetic.
     * Serializing this bean throws NotSerializableException if the value stored here is not
     * Serializable.
     */
    private Object doseQuantity;
    private String doseUnit;
    private int doseDays;
    private String doseMothod;
    private String formText;
    private String indicationsText;
    private String generalUsageDes;
    private String number;
    private String manual;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsManufacturer() {
        return goodsManufacturer;
    }

    public void setGoodsManufacturer(String goodsManufacturer) {
        this.goodsManufacturer = goodsManufacturer;
    }

    public String getGoodsSpecification() {
        return goodsSpecification;
    }

    public void setGoodsSpecification(String goodsSpecification) {
        this.goodsSpecification = goodsSpecification;
    }

    public String getGoodsPackSpecification() {
        return goodsPackSpecification;
    }

    public void setGoodsPackSpecification(String goodsPackSpecification) {
        this.goodsPackSpecification = goodsPackSpecification;
    }

    public String getGoodsPackUnit() {
        return goodsPackUnit;
    }

    public void setGoodsPackUnit(String goodsPackUnit) {
        this.goodsPackUnit = goodsPackUnit;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getPeriodTimes() {
        return periodTimes;
    }

    public void setPeriodTimes(int periodTimes) {
        this.periodTimes = periodTimes;
    }

    /**
     * Returns the stored Object unchanged; no conversion to a number happens here.
     */
    public Object getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(Object doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public int getDoseDays() {
        return doseDays;
    }

    public void setDoseDays(int doseDays) {
        this.doseDays = doseDays;
    }

    public String getDoseMothod() {
        return doseMothod;
    }

    public void setDoseMothod(String doseMothod) {
        this.doseMothod = doseMothod;
    }

    public String getFormText() {
        return formText;
    }

    public void setFormText(String formText) {
        this.formText = formText;
    }

    public String getIndicationsText() {
        return indicationsText;
    }

    public void setIndicationsText(String indicationsText) {
        this.indicationsText = indicationsText;
    }

    public String getGeneralUsageDes() {
        return generalUsageDes;
    }

    public void setGeneralUsageDes(String generalUsageDes) {
        this.generalUsageDes = generalUsageDes;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getManual() {
        return manual;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }
}
