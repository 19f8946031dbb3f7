/*
 * Holds one union notice: its id, its text, the union it belongs to, the operator's name and the
 * update time.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A notice of a union. */
public class UnionNoticeInfo extends BaseModel {
    public String content;
    public String id;
    public String operatorName;
    public String unionId;
    /**
     * A long time value, read through getUpdateTime.
     */
    public long updateTime;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getUnionId() {
        return unionId;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
