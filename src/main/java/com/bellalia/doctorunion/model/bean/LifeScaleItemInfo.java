/*
 * Points to an item by id and version string, both stored without checks.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class LifeScaleItemInfo extends BaseModel {
    public String lifeScaleId;
    public String version;
}
