package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** BannerInfoVO as read from the server reply. */
public class BannerInfoVO extends BaseModel {

    private BannerLink bannerLink;
    private String isLoginShow;
    private int bannerType;
    private String picUrl;
    private String title;
    private long beginTime;
    private long endTime;
    private String id;

    public BannerLink getBannerLink() {
        return bannerLink;
    }

    public String getIsLoginShow() {
        return isLoginShow;
    }

    public int getBannerType() {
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

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }
}
