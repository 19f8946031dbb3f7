/*
 * Holds one drug order with plain getters and setters. It carries the ids of the order, list,
 * patient and shop, the receiver's name, phone and address split into province, city, county and
 * street. It also holds the shop's name, logo, address, distance and coordinates, the status,
 * delivery type and reason, four millisecond times, and the drugs as DrugDetailInfo. Nothing here
 * derives or checks a value; callers interpret the status codes and times themselves.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.util.List;

/**
 * A drug order: its shop, how it is delivered, where to, its drugs and its state
 * (1 in progress, 2 on the way, 3 done, 5 refused). Times are ms.
 */
public class OrderDetailInfo {
    private String salesOrderId;
    private String recipeId;
    private String patientId;
    private String name;
    private String contactPhone;
    /**
     * A full delivery address needs all of areaProvince, areaCity, areaCounty and address.
     */
    private String areaProvince;
    private String areaCity;
    private String areaCounty;
    private String address;
    private String drugStoreId;
    private String companyName;
    private String logoUrl;
    private String storeAddress;
    /**
     * Text, so distances cannot be sorted by number without parsing them first.
     */
    private String distance;
    /**
     * Coordinates are strings; parse them before using them as numbers, expecting
     * NumberFormatException on empty or malformed text.
     */
    private String latitude;
    private String longitude;
    /**
     * A primitive int, so an unset status reads 0, which is none of the listed states. Code
     * switching on it needs a default branch.
     */
    private int status;
    /**
     * An int that reads 0 when unset; no values are defined in this class.
     */
    private int deliveryType;
    private String reason;
    /**
     * Differences between these ms values give durations. For example, serverTime minus createTime
     * of 90000 is 90 seconds. An unset time reads 0, so a difference against it means nothing.
     */
    private long serverTime;
    /**
     * These are long, not int, because ms since the epoch exceed int's limit of about 2.1 billion
     * and would overflow.
     */
    private long createTime;
    private long receiveTime;
    private long salesTime;
    /**
     * Null until set. Its getter returns the stored list itself, not a copy.
     */
    private List<DrugDetailInfo> goodsInfo;

    public String getSalesOrderId() {
        return salesOrderId;
    }

    public void setSalesOrderId(String salesOrderId) {
        this.salesOrderId = salesOrderId;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaCounty() {
        return areaCounty;
    }

    public void setAreaCounty(String areaCounty) {
        this.areaCounty = areaCounty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDrugStoreId() {
        return drugStoreId;
    }

    public void setDrugStoreId(String drugStoreId) {
        this.drugStoreId = drugStoreId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 2 means on the way according to the class comment, while 0 or 4 match no listed state.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getSalesTime() {
        return salesTime;
    }

    public void setSalesTime(long salesTime) {
        this.salesTime = salesTime;
    }

    public List<DrugDetailInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<DrugDetailInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
