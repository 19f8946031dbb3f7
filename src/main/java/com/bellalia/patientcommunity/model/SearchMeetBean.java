/*
 * Flat record of one meeting search result, holding planned and actual times, cover images, status
 * and identifiers.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class SearchMeetBean extends BaseModel {
    public long beginTime;
    public List<String> coverList;
    public long createTime;
    /**
     * Creator and speaker both use SearchMeetUserBean, so they carry the same person fields.
     */
    public SearchMeetUserBean creatorVo;
    public long endTime;
    public String id;
    public String imGroupId;
    public String manageKey;
    public String meetingId;
    public String meetingName;
    public String meetingNumber;
    public int publicType;
    public String recordingProcess;
    public SearchMeetUserBean speakerVo;
    public int status;
    public long realBeginTime;
    public long realEndTime;
    public int isBind;
}
