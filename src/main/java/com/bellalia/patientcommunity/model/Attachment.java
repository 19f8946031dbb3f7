package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Attachment as read from the server reply. */
public class Attachment extends BaseModel {

    private int type;
    private String file;

    public int getType() {
        return type;
    }

    public String getFile() {
        return file;
    }
}
