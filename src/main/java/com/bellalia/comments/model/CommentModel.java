/*
 * Holds one comment as carried by CommentResponse: ids, text, pictures, timestamps, author, nested
 * statistics, two reply lists, reward and pin fields, and linked business info. The flags enable,
 * isThumbUp, isReward and isCollected are strings holding "true" or "false", not booleans, so
 * callers compare or set text; CommentOperate writes isCollected this way after collecting or
 * uncollecting. Derived getters read the nested statistics or businessInfo objects and fall back
 * to 0 or an empty string when those are null. StatisticsModel is the nested counter holder that
 * getCommentCount reads.
 */
package com.bellalia.comments.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CommentModel extends BaseModel {

    private long createTime;
    private long updateTime;
    /**
     * id and postId are public and also have accessors; CommentOperate sends both when deleting,
     * and uses id alone as the target when collecting, reporting and opening the detail screen.
     */
    public String id;
    public String postId;
    public String text;
    /**
     * May be null when no pictures were set; the getter returns the list itself, so changes
     * through it alter this model.
     */
    private List<String> pics;
    private StatisticsModel statistics;
    private AuthorModel author;
    private String enable;//是否拷贝  true|false
    private int userType;// 是否是版主 1.是版主
    private String isThumbUp;//是否点过赞 true|false
    private String isReward;// true|false
    private String isCollected;//是否已收藏，true|false
    /**
     * Two separate reply lists, each with its own accessors; toString prints both.
     */
    private List<ReplyModel> replyInfoList;
    private List<ReplyModel> replyList;//回复列表
    private int total;//回复列表的评论总数（去除第一个）
    private int beanCount;  //我的回答的 行医豆
    private int upComment; //是否加精（1）
    private long chargeAmount;   // 加精闪币数量
    /**
     * Public and possibly null; getCommentVideoTitle and getCommentVideoUrl guard against null
     * before reading it.
     */
    public CommentBusinessInfoModel businessInfo; //关联事件

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public StatisticsModel getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsModel statistics) {
        this.statistics = statistics;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public String getEnable() {
        return enable;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getIsThumbUp() {
        return isThumbUp;
    }

    public void setIsThumbUp(String isThumbUp) {
        this.isThumbUp = isThumbUp;
    }

    public String getIsReward() {
        return isReward;
    }

    public void setIsReward(String isReward) {
        this.isReward = isReward;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public List<ReplyModel> getReplyInfoList() {
        return replyInfoList;
    }

    public void setReplyInfoList(List<ReplyModel> replyInfoList) {
        this.replyInfoList = replyInfoList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ReplyModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyModel> replyList) {
        this.replyList = replyList;
    }

    /**
     * Returns updateTime rather than createTime as the comment's time.
     */
    public long getCommentTime() {
        return updateTime;
    }

    /**
     * Reads replyCount straight from the nested statistics, which Java allows for a nested class's
     * private field; a comment without statistics counts as 0 replies.
     */
    public int getCommentCount() {
        return statistics != null ? statistics.replyCount : 0;
    }

    /**
     * Gives an empty string, never null, when businessInfo is missing, so callers can set the
     * result on a view directly.
     */
    public String getCommentVideoTitle() {
        return businessInfo != null ? businessInfo.title : "";
    }

    /**
     * Returns the business info's image field as the URL, with the same empty-string fallback when
     * businessInfo is null.
     */
    public String getCommentVideoUrl() {
        return businessInfo != null ? businessInfo.image : "";
    }

    public int getUpComment() {
        return upComment;
    }

    public void setUpComment(int upComment) {
        this.upComment = upComment;
    }

    public long getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(long chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public int getBeanCount() {
        return beanCount;
    }

    public void setBeanCount(int beanCount) {
        this.beanCount = beanCount;
    }

    /**
     * Prints only the fields listed here; beanCount, upComment, chargeAmount and businessInfo do
     * not appear in the output.
     */
    @Override
    public String toString() {
        return "CommentModel{" +
                "createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", id='" + id + '\'' +
                ", postId='" + postId + '\'' +
                ", text='" + text + '\'' +
                ", pics=" + pics +
                ", statistics=" + statistics +
                ", author=" + author +
                ", enable='" + enable + '\'' +
                ", userType=" + userType +
                ", isThumbUp='" + isThumbUp + '\'' +
                ", isReward='" + isReward + '\'' +
                ", isCollected='" + isCollected + '\'' +
                ", replyInfoList=" + replyInfoList +
                ", replyList=" + replyList +
                ", total=" + total +
                '}';
    }

    /**
     * Per-comment counters; the outer class reads replyCount directly, while thumbUpCount and
     * rewardAmount are reached only through these accessors.
     */
    public static class StatisticsModel extends BaseModel {
        private int thumbUpCount;
        private int replyCount;
        private int rewardAmount;

        public int getThumbUpCount() {
            return thumbUpCount;
        }

        public void setThumbUpCount(int thumbUpCount) {
            this.thumbUpCount = thumbUpCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }
    }
}
