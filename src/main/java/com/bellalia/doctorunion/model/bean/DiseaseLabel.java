/*
 * A label with only an id and a display name.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class DiseaseLabel extends BaseModel{
    //服务包标签
    public String id;
    public String name;
}
