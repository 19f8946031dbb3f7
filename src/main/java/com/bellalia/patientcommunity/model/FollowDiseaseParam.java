/*
 * Request parameter that wraps a list of FollowDisease entries. The setter keeps the caller's list
 * reference as it is and does not copy it.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class FollowDiseaseParam extends BaseModel {
    private List<FollowDisease> followDiseasesList;

    public List<FollowDisease> getFollowDiseasesList() {
        return followDiseasesList;
    }

    public void setFollowDiseasesList(List<FollowDisease> followDiseasesList) {
        this.followDiseasesList = followDiseasesList;
    }
}
