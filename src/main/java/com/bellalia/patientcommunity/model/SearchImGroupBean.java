/*
 * Flat record of one patient group search result, with names, counts, creator and founder details,
 * and the instant-messaging group id kept beside the record's own id.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class SearchImGroupBean  extends BaseModel {
    public String columnId;
    public String columnName;
    public long createTime;
    public int creatorId;
    public int deleted;
    public String id;
    public int neededReport;
    public int founder;
    public String founderName;
    public int isOften;
    public int memberCount;
    public String name;
    public String image;
    public String imGroupId;
    public String number;
    public int type;
}
