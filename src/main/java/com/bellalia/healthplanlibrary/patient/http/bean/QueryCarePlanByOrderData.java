/*
 * Carries one care plan result as a mutable bean: text fields for name and description, a double
 * price, two lists of nested group and ratio records, one drug suggestion object and a recipe id.
 * No accessor checks or transforms its value. The list getters return the same List instance that
 * was set, so changes made through a returned list are seen by every later reader.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class QueryCarePlanByOrderData extends BaseModel{
    private String careName;
    private String careDesc;
    private double price;
    private List<CareOrderGroups> careOrderGroups;
    private List<DoctoreRatios> doctoreRatios;
    /**
     * Despite its name, this holds a single FindOrderDrugData, not a List.
     */
    private FindOrderDrugData drugSuggestList;
    private String recipeId;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<CareOrderGroups> getCareOrderGroups() {
        return careOrderGroups;
    }

    public void setCareOrderGroups(List<CareOrderGroups> careOrderGroups) {
        this.careOrderGroups = careOrderGroups;
    }

    public List<DoctoreRatios> getDoctoreRatios() {
        return doctoreRatios;
    }

    public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
        this.doctoreRatios = doctoreRatios;
    }

    public FindOrderDrugData getDrugSuggestList() {
        return drugSuggestList;
    }

    public void setDrugSuggestList(FindOrderDrugData drugSuggestList) {
        this.drugSuggestList = drugSuggestList;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }
}
