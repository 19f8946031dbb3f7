/*
 * Public-field record describing one drug; quantity is text while count is an int, and startTime
 * is a long.
 */
package com.bellalia.profile.model;

import com.bellalia.common.http.BaseModel;

public class DrugInfo extends BaseModel {
    public String goodsId;
    public String tradeName;
    public String specification;
    public String packSpecification;
    public String generalUsageDes;
    public String quantity;
    public String method;
    public String remark;
    public String colony;
    public String imageUrl;
    public int count;
    public String manufacturer;
    public String generalName;
    public long startTime;
}
