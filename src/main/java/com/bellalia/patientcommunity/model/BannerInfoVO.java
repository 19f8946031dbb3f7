package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** BannerInfoVO as read from the server reply. */
public class BannerInfoVO extends BaseModel {

    private String bannerLink;
    private String isLoginShow;
    private String bannerType;
    private String picUrl;
    private String title;
    private long beginTime;
    private String endTime;
    private String id;

    public String getBannerLink() {
        return bannerLink;
    }

    public String getIsLoginShow() {
        return isLoginShow;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }
}
