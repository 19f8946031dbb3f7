/*
 * Holds one page of topic list items plus an overall total. The response wraps a DataBean whose
 * total and pageData list sit side by side. Each PageDataBean is one flat topic row with author,
 * text, media, timing and counters. Unlike TopicDetailModel, most counters and flags here are
 * Strings; only likeCount is an int and createTime a long. PageDataBean is declared before
 * DataBean, but declaration order has no effect in Java.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a TopicResult as exchanged with the server (JSON). */
public class TopicResult extends BaseResponse {

    /**
     * Null until set, so getData().getTotal() throws NullPointerException on a response whose data
     * was never filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested at the outer level, so it is referenced as TopicResult.PageDataBean rather than
     * through DataBean as in FansResult.
     */
    public static class PageDataBean implements Serializable {

        private String topicId;
        /**
         * A String here, while TopicDetailModel and the UserInfo types use int for userType.
         */
        private String userType;
        private String doctorTitle;
        /**
         * Named headPicUrl here, headPic in the other user records and createUserHeadUrl in
         * TopicDetailModel; nothing here maps one name to another.
         */
        private String headPicUrl;
        private String userName;
        private String doctorGroup;
        private String userId;
        private String title;
        private String content;
        /**
         * play_url and play_first keep their underscores, and their getters and setters use the
         * same spelling, unlike the camelCase members around them.
         */
        private String play_url;
        private String play_first;
        /**
         * getAttachments returns this list by reference, and the field is null until set.
         */
        private List<String> attachments;
        /**
         * A long that reads 0 until setCreateTime is called.
         */
        private long createTime;
        private String columnName;
        /**
         * pageView, replyCount, collectCount, like and collect are Strings, so a sum such as
         * likeCount plus collectCount needs Integer.parseInt first. With likeCount 3 and
         * collectCount "4" the sum is 3 + 4 = 7, while a null or blank string throws
         * NumberFormatException.
         */
        private String pageView;
        private String replyCount;
        /**
         * The only int counter in this record; it reads 0 when unset, so an unset count and a real
         * zero look the same.
         */
        private int likeCount;
        private String like;
        private String collectCount;
        private String collect;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDoctorGroup() {
            return doctorGroup;
        }

        public void setDoctorGroup(String doctorGroup) {
            this.doctorGroup = doctorGroup;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getPlay_first() {
            return play_first;
        }

        public void setPlay_first(String play_first) {
            this.play_first = play_first;
        }

        public List<String> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<String> attachments) {
            this.attachments = attachments;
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

        public String getPageView() {
            return pageView;
        }

        public void setPageView(String pageView) {
            this.pageView = pageView;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(String collectCount) {
            this.collectCount = collectCount;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }
    }

    public static class DataBean implements Serializable {

        /**
         * total is stored separately from pageData. With 20 rows and total 57, getTotal() returns
         * 57 while getPageData().size() returns 20, and nothing here checks that one bounds the
         * other.
         */
        private int total;
        /**
         * Null until set, even when total is nonzero.
         */
        private List<PageDataBean> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }
    }
}
