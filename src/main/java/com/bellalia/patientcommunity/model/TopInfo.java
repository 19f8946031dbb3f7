/*
 * Pinned state at two levels, union and column. Each level is kept as an independent boolean flag
 * together with its own long time value.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class TopInfo extends BaseModel {
    /**
     * Setting one level's flag does not touch the other level or its time, and both time fields
     * default to 0 when they are never set.
     */
    private boolean unionTop;
    private long unionTopTime;
    private boolean columnTop;
    private long columnTopTime;

    public boolean isUnionTop() {
        return unionTop;
    }

    public void setUnionTop(boolean unionTop) {
        this.unionTop = unionTop;
    }

    public long getUnionTopTime() {
        return unionTopTime;
    }

    public void setUnionTopTime(long unionTopTime) {
        this.unionTopTime = unionTopTime;
    }

    public boolean isColumnTop() {
        return columnTop;
    }

    public void setColumnTop(boolean columnTop) {
        this.columnTop = columnTop;
    }

    public long getColumnTopTime() {
        return columnTopTime;
    }

    public void setColumnTopTime(long columnTopTime) {
        this.columnTopTime = columnTopTime;
    }
}
