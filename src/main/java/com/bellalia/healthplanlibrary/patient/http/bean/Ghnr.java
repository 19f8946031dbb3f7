/*
 * Holds one entry with an id, a title, a send time and an int type. sendTime is text, not a date,
 * so sorting by it orders strings; type reads 0 when unset.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class Ghnr implements Serializable {
    private String id;
    private int type;
    private String title;
    private String sendTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
