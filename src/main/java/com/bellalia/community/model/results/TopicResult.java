package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** TopicResult as read from the server reply. */
public class TopicResult extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class PageDataBean implements Serializable {

        private String topicId;
        private String userType;
        private String doctorTitle;
        private String headPicUrl;
        private String userName;
        private String doctorGroup;
        private String userId;
        private String title;
        private String content;
        private String play_url;
        private String play_first;
        private List<String> attachments;
        private long createTime;
        private String columnName;
        private String pageView;
        private String replyCount;
        private int likeCount;
        private String like;
        private String collectCount;
        public String collect;

        public String getTopicId() {
            return topicId;
        }

        public String getUserType() {
            return userType;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getDoctorGroup() {
            return doctorGroup;
        }

        public String getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getPlay_first() {
            return play_first;
        }

        public List<String> getAttachments() {
            return attachments;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getPageView() {
            return pageView;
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

        private int total;
        private List<PageDataBean> pageData;

        public int getTotal() {
            return total;
        }

        public List<PageDataBean> getPageData() {
            return pageData;
        }
    }
}
