package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A service pack a union offers. */
public class DoctorUnionPackInfo extends BaseModel {
    public int packType;

    public int getPackType() {
        return packType;
    }
}
