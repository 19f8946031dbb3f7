/*
 * Pairs a list of users with a count.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CommunityGroupReadModel extends BaseModel {
    public List<CommunityUserModel> users;
    public int count;
}
