/*
 * Groups four Strings for a banner: linkUrl, appUrl, richUrl and a bannerId. This class enforces
 * no order of preference among the three URL fields.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a BannerLink as exchanged with the server (JSON). */
public class BannerLink extends BaseModel {

    /**
     * Every field is null until its setter runs; which URL a caller follows is decided outside
     * this class.
     */
    private String linkUrl;
    private String appUrl;
    private String bannerId;
    private String richUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getRichUrl() {
        return richUrl;
    }

    public void setRichUrl(String richUrl) {
        this.richUrl = richUrl;
    }
}
