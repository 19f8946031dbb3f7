/*
 * Describes one suggested drug: pack specification, trade and general names, manufacturer, a
 * required quantity, nested Drug and Unit objects, a list of Usages entries and a title. Field and
 * accessor names keep their underscores as they stand. Only getRequires_quantity does more than
 * store and return.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import android.text.TextUtils;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class Suggestlist extends BaseModel{
    private String pack_specification ;
    private String trade_name ;
    private String manufacturer ;
    private String requires_quantity ;
    private String general_name;
    private Drug drug ;
    private Unit unit ;
    private List<Usages> c_drug_usage_list ;
    private String title;

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPack_specification() {
        return pack_specification;
    }

    public void setPack_specification(String pack_specification) {
        this.pack_specification = pack_specification;
    }

    public String getRequires_quantity() {
        // Null or empty counts as missing and is replaced by "1", which is written back into the
        // field, so this getter changes state. After setRequires_quantity("") the first call
        // returns "1" and the field itself now holds "1". Any non-empty text, such as "0" or
        // "abc", is returned untouched.
        if (TextUtils.isEmpty(requires_quantity)) {
            requires_quantity = "1";
        }
        return requires_quantity;
    }

    public void setRequires_quantity(String requires_quantity) {
        this.requires_quantity = requires_quantity;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public Drug getDrug() {
        return drug;
    }

    public void setDrug(Drug drug) {
        this.drug = drug;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public List<Usages> getC_drug_usage_list() {
        return c_drug_usage_list;
    }

    public void setC_drug_usage_list(List<Usages> c_drug_usage_list) {
        this.c_drug_usage_list = c_drug_usage_list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
