/*
 * Holds two link strings, carePlanUrl and followUrl, each with its own getter and setter. Both
 * stay null until set, and no format check is applied to either.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class GenerateLinkByCarePlanData extends BaseModel {


    private String carePlanUrl;
    private String followUrl;

    public String getCarePlanUrl() {
        return carePlanUrl;
    }

    public void setCarePlanUrl(String carePlanUrl) {
        this.carePlanUrl = carePlanUrl;
    }

    public String getFollowUrl() {
        return followUrl;
    }

    public void setFollowUrl(String followUrl) {
        this.followUrl = followUrl;
    }
}
