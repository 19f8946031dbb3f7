/*
 * Holds a single followUrl string from a reply, and is Serializable through BaseModel.
 */
package com.bellalia.patientcircle.http.bean;

public class AppendCareUrlData extends BaseModel {

    private String followUrl;

    public String getFollowUrl() {
        return followUrl;
    }

    public void setFollowUrl(String followUrl) {
        this.followUrl = followUrl;
    }
}
