package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** BannerLink as read from the server reply. */
public class BannerLink extends BaseModel {

    private String linkUrl;
    private String appUrl;
    private String bannerId;
    private String richUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getRichUrl() {
        return richUrl;
    }
}
