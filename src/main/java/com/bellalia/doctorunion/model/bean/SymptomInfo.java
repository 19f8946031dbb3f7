package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A symptom tag. mExtend marks the row that expands or collapses the list. */
public class SymptomInfo extends BaseModel {
    public String id;
    public String name;
    public boolean mExtend;

    public SymptomInfo(String name, boolean mExtend) {
        this.name = name;
        this.mExtend = mExtend;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isMExtend() {
        return mExtend;
    }
}
