/*
 * Describes one topic in detail: its ids, title, column, creator identity and profile, engagement
 * counters, creation time and a content URL. All fields are set and read one by one, and none is
 * derived from another. Counts such as likeCount and collectCount are never recomputed from like
 * or collect here, so changing one field through its setter leaves the related fields as they
 * were.
 */
package com.bellalia.community.model;

import java.io.Serializable;

/** Fields of a TopicDetailModel as exchanged with the server (JSON). */
public class TopicDetailModel implements Serializable {

    /**
     * like and collect are ints here, while FirstReplyModel and TopicResult keep like as a String,
     * so the same state arrives in different types across these models.
     */
    private int like;
    private String createUserId;
    private String id;
    private String createUserName;
    private String title;
    private String columnId;
    /**
     * An int, unlike the String userType of FirstReplyModel and TopicResult.PageDataBean.
     */
    private int userType;
    private String createUserHeadUrl;
    private int collect;
    /**
     * pageView and repleyCount are Strings while likeCount and collectCount are ints, so
     * arithmetic on the first two needs parsing first. For example, Integer.parseInt("12") gives
     * 12, while a null or non-numeric value throws NumberFormatException.
     */
    private String pageView;
    private String repleyCount;
    private int likeCount;
    private int collectCount;
    /**
     * Held as a long and never converted here; it reads 0 until set.
     */
    private long createTime;
    private String columnName;
    private String groupName;
    private String jobTitle;
    private String department;
    private String hospitalName;
    /**
     * A single String with no format check, returned exactly as it was stored.
     */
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

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCreateUserHeadUrl() {
        return createUserHeadUrl;
    }

    public void setCreateUserHeadUrl(String createUserHeadUrl) {
        this.createUserHeadUrl = createUserHeadUrl;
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

    public void setPageView(String pageView) {
        this.pageView = pageView;
    }

    public String getRepleyCount() {
        return repleyCount;
    }

    public void setRepleyCount(String repleyCount) {
        this.repleyCount = repleyCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
