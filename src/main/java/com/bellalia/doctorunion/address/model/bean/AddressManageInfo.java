/*
 * Holds one user's delivery address as public fields. Each of the nine fields has a getter, and
 * only province, city and area have setters.
 */
package com.bellalia.doctorunion.address.model.bean;

import com.bellalia.common.http.BaseModel;

/** A delivery address of a user. */
public class AddressManageInfo extends BaseModel {
    public String area;
    public String city;
    /**
     * Read through isDefaultAddress, the boolean form of a getter.
     */
    public boolean defaultAddress;
    public String detailAddress;
    public String id;
    public String name;
    public String province;
    public String telephone;
    public String userId;

    /**
     * Leaves every String null and defaultAddress false, for code that fills the public fields
     * itself.
     */
    public AddressManageInfo() {
    }

    /**
     * Arguments follow the fields' alphabetical order, not the order of an address: area comes
     * first and province comes near the end. Eight of the nine are Strings, so swapped arguments
     * still compile.
     */
    public AddressManageInfo(String area, String city, boolean defaultAddress, String detailAddress, String id,
                             String name, String province, String telephone, String userId) {
        this.area = area;
        this.city = city;
        this.defaultAddress = defaultAddress;
        this.detailAddress = detailAddress;
        this.id = id;
        this.name = name;
        this.province = province;
        this.telephone = telephone;
        this.userId = userId;
    }

    public String getArea() {
        return area;
    }

    /**
     * Province, city and area are the only parts that setter-based code can change after
     * construction.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserId() {
        return userId;
    }
}
