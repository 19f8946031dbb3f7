/*
 * One voting option with its name, a sequence number, an initial count and an actual count.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class CommunityVotingOptionsModel extends BaseModel {
    public String name;
    public int seq;
    public long initCount;
    public long actualCount;
}
