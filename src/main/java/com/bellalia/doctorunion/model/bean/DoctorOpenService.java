/*
 * Holds one opened service pack: its id, name, description, type, price and union id, as public
 * fields with getters.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A service pack a doctor has opened. */
public class DoctorOpenService extends BaseModel {
    public String description;
    public String id;
    public String packName;
    /**
     * packType is an int and price is a String; neither is checked or converted here.
     */
    public int packType;
    public String price;
    public String unionId;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPackName() {
        return packName;
    }

    public int getPackType() {
        return packType;
    }

    public String getPrice() {
        return price;
    }

    public String getUnionId() {
        return unionId;
    }
}
