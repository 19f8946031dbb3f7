/*
 * A vote with its title, owning business id, type, an option sequence number, an end time and its
 * list of options.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CommunityVotingModel extends BaseModel {
    public String id;
    public String title;
    public String businessId;
    public int type;
    public int optionSeq;
    public long endTime;
    public List<CommunityVotingOptionsModel> votingOptions;
}
