package com.bellalia.meet.patient.model;

import com.bellalia.common.http.BaseModel;

/**
 * A guest of a live: user id, name and head picture url.
 */
public class GuestModel extends BaseModel {

    public String id;
    public String name;
    public String url;

    public GuestModel(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
