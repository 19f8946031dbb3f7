package com.bellalia.healthplanlibrary.doctor.http.bean;

/**
 * A drug of a care plan with its chosen usage, plus how many to give and the goods' maker,
 * picture and pack size.
 */
public class DrugResult extends com.bellalia.common.bean.DrugResult {

    private String num;
    private String manufacturer;
    private String image;
    private String pack_specification;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPack_specification() {
        return pack_specification;
    }

    public void setPack_specification(String pack_specification) {
        this.pack_specification = pack_specification;
    }
}
