package com.bellalia.community.model;

import java.io.Serializable;

/** TopicDetailModel as read from the server reply. */
public class TopicDetailModel implements Serializable {

    private int like;
    private String createUserId;
    private String id;
    private String createUserName;
    private String title;
    private String columnId;
    private int userType;
    private String createUserHeadUrl;
    private int collect;
    private String pageView;
    private String repleyCount;
    private int likeCount;
    private int collectCount;
    private long createTime;
    private String columnName;
    private String groupName;
    private String jobTitle;
    private String department;
    private String hospitalName;
    private String contentUrl;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getId() {
        return id;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getTitle() {
        return title;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getUserType() {
        return userType;
    }

    public String getCreateUserHeadUrl() {
        return createUserHeadUrl;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getPageView() {
        return pageView;
    }

    public String getRepleyCount() {
        return repleyCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getDepartment() {
        return department;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
