package com.bellalia.patientlibrary.model;

import com.bellalia.common.http.BaseModel;

/**
 * A health-bean reward to an author, sent as the body of the reward request: type of what is
 * rewarded (e.g. 2 a comment) and its id, the author, and the amount chosen.
 */
public class HealthyBeanRewardModel extends BaseModel {
    public int type;
    public String id;
    public String toUserId;
    public String toUserAvatar;
    public String toUserName;
    public String amount;
}
