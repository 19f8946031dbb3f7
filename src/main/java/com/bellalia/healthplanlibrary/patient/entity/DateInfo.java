package com.bellalia.healthplanlibrary.patient.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DateInfo implements Serializable {
    private String content;
    private Date date;
    private int type;

    /** The text shown: a week header's label, or a date's day of the month. */
    public String getContent() {
        if (content == null && date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        }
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

    /**
     * The day as the number yyyyMMdd, e.g. 20261216; the drug box keys its day states by it.
     */
    public long getYMD() {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
