package com.bellalia.patientcircle.http.bean;

/**
 * A tag a patient can give when rating a consultation.
 */
public class GetEvaluationItem extends BaseModel {

    private String id;
    private String name;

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
