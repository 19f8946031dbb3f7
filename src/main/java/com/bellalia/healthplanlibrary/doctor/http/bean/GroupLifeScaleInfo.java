/*
 * A plain holder for an id and a title, exposed as public string fields.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class GroupLifeScaleInfo extends BaseModel {
    public String groupLifeScaleId, title;
}
