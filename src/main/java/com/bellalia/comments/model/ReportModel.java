/*
 * Carries a dataId, a reason and an int type through plain getters and setters.
 */
package com.bellalia.comments.model;

import java.io.Serializable;

/** Fields of a ReportModel as exchanged with the server (JSON). */
public class ReportModel implements Serializable {

    private String dataId;
    private String reason;
    /**
     * Reads 0 until set, so a report built without setType carries type 0.
     */
    private int type;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
