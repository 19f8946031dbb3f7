/*
 * Holds one prescription line: a goods item and its dosing. The goods item has an id, title,
 * manufacturer, specification, pack specification, image URL and count. The dosing has a dose
 * quantity, unit and method, dose days, a period number, times and unit, and usage texts.
 * Number-like values are split three ways: doseDays, goodsNumber and periodTimes are ints,
 * doseQuantity is a String, and periodNum alone is a nullable Integer. Every other field is a
 * String that stays null until set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class RecipeDetailList implements Serializable {
    /**
     * int fields default to 0, so an unset doseDays, goodsNumber or periodTimes reads the same as
     * one set to 0.
     */
    private int doseDays;
    private String doseMothod;
    /**
     * Kept as text, so arithmetic needs parsing first. For example, Double.parseDouble("0.5")
     * gives 0.5, while null throws NullPointerException and "half" throws NumberFormatException.
     */
    private String doseQuantity;
    private String doseUnit;
    private String generalUsageDes;
    private String goodsId;
    private String goodsManufacturer;
    private int goodsNumber;
    private String goodsPackSpecification;
    private String goodsSpecification;
    private String goodsTitle;
    private String imageUrl;
    private String patients;
    /**
     * The only boxed number here, so it is null when unset. On a fresh instance, int n =
     * getPeriodNum() throws NullPointerException during unboxing, while Integer n = getPeriodNum()
     * just yields null, so check for null before using it as an int.
     */
    private Integer periodNum;
    private int periodTimes;
    private String periodUnit;
    private String usageDesp;

    public int getDoseDays() {
        return doseDays;
    }

    public void setDoseDays(int doseDays) {
        this.doseDays = doseDays;
    }

    /**
     * Accessor names follow the field spelling doseMothod, so JavaBeans introspection reports the
     * property under that exact name.
     */
    public String getDoseMothod() {
        return doseMothod;
    }

    public void setDoseMothod(String doseMothod) {
        this.doseMothod = doseMothod;
    }

    public String getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(String doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public String getGeneralUsageDes() {
        return generalUsageDes;
    }

    public void setGeneralUsageDes(String generalUsageDes) {
        this.generalUsageDes = generalUsageDes;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsManufacturer() {
        return goodsManufacturer;
    }

    public void setGoodsManufacturer(String goodsManufacturer) {
        this.goodsManufacturer = goodsManufacturer;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getGoodsPackSpecification() {
        return goodsPackSpecification;
    }

    public void setGoodsPackSpecification(String goodsPackSpecification) {
        this.goodsPackSpecification = goodsPackSpecification;
    }

    public String getGoodsSpecification() {
        return goodsSpecification;
    }

    public void setGoodsSpecification(String goodsSpecification) {
        this.goodsSpecification = goodsSpecification;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public Integer getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(Integer periodNum) {
        this.periodNum = periodNum;
    }

    public int getPeriodTimes() {
        return periodTimes;
    }

    public void setPeriodTimes(int periodTimes) {
        this.periodTimes = periodTimes;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getUsageDesp() {
        return usageDesp;
    }

    public void setUsageDesp(String usageDesp) {
        this.usageDesp = usageDesp;
    }
}
