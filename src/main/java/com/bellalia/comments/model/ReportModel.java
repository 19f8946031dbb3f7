package com.bellalia.comments.model;

import java.io.Serializable;

/** ReportModel as read from the server reply. */
public class ReportModel implements Serializable {

    private String dataId;
    private String reason;
    private int type;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(int type) {
        this.type = type;
    }
}
