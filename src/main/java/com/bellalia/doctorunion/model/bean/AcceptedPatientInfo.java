/*
 * Holds one record with ids, content, a rate, a type, a read flag, timestamps and a nested life
 * scale item, all as public fields.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class AcceptedPatientInfo extends BaseModel {
    public String careItemId;
    public String content;
    public String groupId;
    public String id;
    public String orderId;
    public int rate;
    public String targetId;
    public int type;
    public boolean hasRead;
    public long updateTime;
    public long createTime;
    public LifeScaleItemInfo lifeScaleItemVO;
}
