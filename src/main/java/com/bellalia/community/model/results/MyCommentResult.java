/*
 * Holds one page of comment entries in the same three-level shape as FansResult: the response,
 * then a DataBean, then a pageData list of PageDataBean. Each entry carries its own text, images
 * and time. It also holds three UserInfo records, the content and images of an earlier reply, and
 * the topic it belongs to. The helper types UserInfo, ReplyInfo, TopicInfo and TopicContent are
 * declared once at the outer level and shared by every entry. All members are plain fields with
 * getters and setters, so nothing checks that the parts agree with each other.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** One page of the comments the user wrote or received; type 0 a comment, else a reply. */
public class MyCommentResult extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }


        /**
         * Nothing here links type to which nested records are filled, so userInfo, toUserInfo,
         * topicUserInfo, toReplyInfo and topicInfo may each be null in any entry.
         */
        public static class PageDataBean implements Serializable {

            /**
             * id and replyId are separate strings with no relation checked here.
             */
            private String id;
            private String replyId;
            /**
             * Any int is stored as given; under the rule in the class comment, a test of type == 0
             * sends both 1 and -1 down the reply branch.
             */
            private int type;
            private String content;
            /**
             * getImgUrls returns this list by reference, and the field is null until set.
             */
            private List<String> imgUrls;
            private long replyTime;
            /**
             * A plain id string; topicUserInfo below also carries an id, and nothing here checks
             * that the two match.
             */
            private String topicCreateUserId;
            /**
             * userInfo, toUserInfo and topicUserInfo share one type, so each exposes the same
             * name, head picture, doctor title, group name and user type fields.
             */
            private UserInfo userInfo;
            private UserInfo toUserInfo;
            private UserInfo topicUserInfo;
            /**
             * Keeps only the content and image URLs of the earlier reply, with no author or time
             * of its own.
             */
            private ReplyInfo toReplyInfo;
            /**
             * Reaching the title takes two steps, getTopicInfo().getContent().getTitle(), and
             * either step may return null.
             */
            private TopicInfo topicInfo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReplyId() {
                return replyId;
            }

            public void setReplyId(String replyId) {
                this.replyId = replyId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public void setImgUrls(List<String> imgUrls) {
                this.imgUrls = imgUrls;
            }

            public long getReplyTime() {
                return replyTime;
            }

            public void setReplyTime(long replyTime) {
                this.replyTime = replyTime;
            }

            public String getTopicCreateUserId() {
                return topicCreateUserId;
            }

            public void setTopicCreateUserId(String topicCreateUserId) {
                this.topicCreateUserId = topicCreateUserId;
            }

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            public UserInfo getToUserInfo() {
                return toUserInfo;
            }

            public void setToUserInfo(UserInfo toUserInfo) {
                this.toUserInfo = toUserInfo;
            }

            public UserInfo getTopicUserInfo() {
                return topicUserInfo;
            }

            public void setTopicUserInfo(UserInfo topicUserInfo) {
                this.topicUserInfo = topicUserInfo;
            }

            public ReplyInfo getToReplyInfo() {
                return toReplyInfo;
            }

            public void setToReplyInfo(ReplyInfo toReplyInfo) {
                this.toReplyInfo = toReplyInfo;
            }

            public TopicInfo getTopicInfo() {
                return topicInfo;
            }

            public void setTopicInfo(TopicInfo topicInfo) {
                this.topicInfo = topicInfo;
            }
        }
    }

    public static class UserInfo implements Serializable {

        private String id;
        private String name;
        private String headPic;
        private String doctorTitle;
        private String groupName;
        /**
         * An int, as in FansResult.UserDetail.
         */
        private int userType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

    /**
     * Holds only text and image URLs, each null until set.
     */
    public static class ReplyInfo implements Serializable {

        private String content;
        private List<String> imgUrls;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }
    }

    /**
     * Wraps a TopicContent instead of holding the title itself, which adds one level of nesting.
     */
    public static class TopicInfo implements Serializable {

        private TopicContent content;

        public TopicContent getContent() {
            return content;
        }

        public void setContent(TopicContent content) {
            this.content = content;
        }
    }

    /**
     * Carries only a title string.
     */
    public static class TopicContent implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
