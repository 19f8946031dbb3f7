/*
 * Names one banner image and its URL; the two-argument constructor takes name first, then url.
 */
package com.bellalia.profile.model;

import com.bellalia.common.http.BaseModel;

public class ProfileBannerImgsInfo extends BaseModel {
    public String url;
    public String name;

    public ProfileBannerImgsInfo() {

    }

    public ProfileBannerImgsInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
