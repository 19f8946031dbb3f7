/*
 * Carries one drug's id, name, image address, maker, specification, pack specification and count,
 * all as strings. Every accessor only reads or writes its field, so nothing is checked, trimmed or
 * converted, and a field that was never set stays null.
 */
package com.bellalia.patientcircle.entity;

/**
 * A drug handed back to the page (durgCount is the number of packs, as text).
 */
public class MedicineDataInfo {

    private String drugId;
    private String drugName;
    private String drugImageUrl;
    private String manufacturer;
    private String specification;
    private String packSpecification;
    private String durgCount;

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugImageUrl() {
        return drugImageUrl;
    }

    public void setDrugImageUrl(String drugImageUrl) {
        this.drugImageUrl = drugImageUrl;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getPackSpecification() {
        return packSpecification;
    }

    public void setPackSpecification(String packSpecification) {
        this.packSpecification = packSpecification;
    }

    public String getDurgCount() {
        return durgCount;
    }

    /**
     * The count is stored as given; turning it into a number, e.g. Integer.parseInt("2") for 2
     * packs, is up to the reader and throws on text such as "" or "two".
     */
    public void setDurgCount(String durgCount) {
        this.durgCount = durgCount;
    }
}
