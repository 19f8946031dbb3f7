package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a Label as exchanged with the server (JSON). */
public class Label extends BaseModel {

    private int selected = -1;// -1 not chosen, 1 chosen (the disease-tag screen toggles between them)
    private String id;
    private String name;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
