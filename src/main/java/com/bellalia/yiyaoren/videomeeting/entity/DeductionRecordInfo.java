package com.bellalia.yiyaoren.videomeeting.entity;

import java.io.Serializable;

/**
 * One bill of a meeting number: its title, time and amount text.
 */
public class DeductionRecordInfo implements Serializable {

    private String title;
    private long createTime;
    private String text;

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getText() {
        return text;
    }
}
