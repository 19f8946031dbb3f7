package com.bellalia.live.model;

import com.bellalia.common.http.BaseModel;

/**
 * 大会议/直播推荐实体
 */
public class LiveMeetingBannerModel extends BaseModel{

    /**
     * id
     */
    public String id;
    /**
     * 封面图
     */
    public String meetingIcon;
    /**
     * 跳转类型 0代表跳转网页 1代表app内跳转
     */
    public String jumpType;
    /**
     * 跳转地址  app内关键字的时候跳转这个字段
     */
    public String jumpUrl;
    /**
     * 直播英文id
     */
    public String serviceId;
    /**
     * 直播id
     */
    public String meetingId;
    /**
     * 类型  1是直播 2是大会议  3是活动 4是医生
     */
    public int bannerType;

    /**
     * 大会议名称  最多15字
     */
    public String title;

}
