package com.bellalia.patientcircle.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * A way to consult a union: type 1 a fixed price, type 2 a starting price (price in fen).
 */
public class ConsultTypeInfo extends BaseModel {

    private int type;
    private String title;
    private String description;
    private long price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
