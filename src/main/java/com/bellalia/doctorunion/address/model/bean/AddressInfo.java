package com.bellalia.doctorunion.address.model.bean;

import com.bellalia.common.http.BaseModel;

/** A province, city or area: its code and name. */
public class AddressInfo extends BaseModel {
    public String code;
    public String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
