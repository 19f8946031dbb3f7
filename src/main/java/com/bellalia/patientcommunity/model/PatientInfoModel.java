/*
 * Bundles a follow flag, union info, disease-community data and the user model, each with a plain
 * getter and setter. follow defaults to false, and the three objects stay null when unset.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class PatientInfoModel extends BaseModel{
    private boolean follow;
    private UnionInfo union;
    private DiseaseCommunityData diseaseCommunityInfo;
    /**  用户信息 */
    private UserModel user;
    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public DiseaseCommunityData getDiseaseCommunityInfo() {
        return diseaseCommunityInfo;
    }

    public void setDiseaseCommunityInfo(DiseaseCommunityData diseaseCommunityInfo) {
        this.diseaseCommunityInfo = diseaseCommunityInfo;
    }

    public UnionInfo getUnion() {
        return union;
    }

    public void setUnion(UnionInfo union) {
        this.union = union;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
