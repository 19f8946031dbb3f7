/*
 * Holds one drug of an order: title, image URL, manufacturer, specifications, pack unit text,
 * goodsNumber and buyNumber. All of these are reached through plain getters and setters, with no
 * check or conversion.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A drug of an order: what it is and how many were needed and bought.
 */
public class DrugDetailInfo {
    private String title;
    private String imageUrl;
    private String manufacturer;
    private String specification;
    private String packSpecification;
    private String packUnitText;
    /**
     * goodsNumber is a primitive int that reads 0 when unset. buyNumber below is a boxed Integer
     * that stays null when unset, so the two differ in how "no value" looks.
     */
    private int goodsNumber;
    private Integer buyNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getPackUnitText() {
        return packUnitText;
    }

    public void setPackUnitText(String packUnitText) {
        this.packUnitText = packUnitText;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    /**
     * Returns null when no buy number was set. Assigning the result to an int unboxes it and
     * throws NullPointerException, so check for null first.
     */
    public Integer getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(Integer buyNumber) {
        this.buyNumber = buyNumber;
    }
}
