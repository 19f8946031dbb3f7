/*
 * Describes a hospital by id, name and level text, with is3A as a separate boolean that is not
 * derived from level.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class HospitalInfo extends BaseModel {
    public String id;
    public boolean is3A;
    public String level;
    public String name;
}
