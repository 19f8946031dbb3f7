/*
 * Holds one open-screen banner: picture, link, title, counters, status and type codes, owner ids,
 * and begin, end, create, update and publish times stored as longs.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.patientcircle.http.bean.BaseModel;
import com.bellalia.patientcommunity.model.BannerLink;

public class OpenScreenModel extends BaseModel {

    public BannerLink bannerLink;
    public String picUrl;
    public int clickOnView;
    public long updateTime;
    public String creatorId;
    public int loadView;
    public String title;
    public String id;
    public long createTime;
    public int status;
    public long beginTime;
    public int bannerType;
    public int bannerChildType;
    public long endTime;
    public String publisherId;
    public long publishTime;

}
