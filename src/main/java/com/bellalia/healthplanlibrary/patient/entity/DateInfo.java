package com.bellalia.healthplanlibrary.patient.entity;

import java.io.Serializable;
import java.util.Date;

public class DateInfo implements Serializable {
    private String content;
    private Date date;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
