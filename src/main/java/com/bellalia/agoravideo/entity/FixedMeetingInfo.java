/*
 * Serializable record for a fixed meeting; makeNumber chooses which number to display.
 */
package com.bellalia.agoravideo.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class FixedMeetingInfo implements Serializable{
    public static final int STATUS_TAKEN = 2;//已锁定
    private static final String FORMAT = "(%s)%s";
    public String id;
    public String companyId;
    public String companyName;
    public String creatorId;
    public String name;
    public String intro;
    public String partNumber;
    public String areaNumber;
    public String meetingNumber;
    public int status;
    public String reserveUserId;
    public long createTime;

    /**
     * Returns meetingNumber when either areaNumber or partNumber is null or empty. Otherwise it
     * formats the two numbers: areaNumber 010 and partNumber 25 give (010)25.
     */
    public String makeNumber(){
        return TextUtils.isEmpty(areaNumber) || TextUtils.isEmpty(partNumber) ? meetingNumber : String.format(Locale.CHINA,FORMAT,areaNumber,partNumber);
    }
}
