/*
 * Holds one entry of a home-page list, and QaResponse carries a list of these entries. It bundles
 * the post's ids, its author, its card and content, statistics, topic-target fields, column info
 * and banners. Nearly every member is a plain getter or setter. A few members have logic:
 * getPostId falls back to id, setCardCardType creates the card when it is missing, and the
 * is...Post checks read postType and subType together. recommendTop and votingModuleVO are public
 * fields, and votingModuleVO has no accessor at all.
 */
package com.bellalia.patientcommunity.model;

import android.text.TextUtils;

import com.bellalia.comments.model.AuthorModel;
import com.bellalia.common.http.BaseModel;

import java.util.List;

public class HomePageVo extends BaseModel {
    private String authorId;
    private String authorName;
    /**
     * Starts at -1 instead of the int default 0, so an entry whose cardType was never set reads as
     * -1 and can be told apart from a real type 0.
     */
    private int cardType = -1;
    /**
     * Separate from the cardType field above. setCardCardType writes the type inside this
     * CardModel and leaves this.cardType untouched.
     */
    private CardModel card;
    private long charge;
    private String columnId;
    private long createTime;
    private String id;
    private String platformId;
    private String platformName;
    private String platformType;
    private String postId;
    private String postType;
    private Statistics statistics;
    private int status;
    private List<String> topicNames;
    private long updateTime;
    private List<UnionInfo> unions;// 圈子信息

    /**
     * Uses the same CardModel type as card, but it is a separate reference. toString prints both,
     * so a log shows which one was filled.
     */
    private CardModel content;
    private int contentType;
    private String type;
    private int userType;//话题
    private String targetCreatorId;//话题
    private String targetCreatorName;//话题
    private String targetId;//话题
    private long targetCreateTime;//话题
    private AuthorModel author;


    /**
     * isAction and isCollection are Strings, not booleans, and their getters return the raw text.
     * Callers therefore compare strings instead of testing a flag.
     */
    private String isAction;
    private String isCollection;
    private int itemCardType; //5 视频  6  转载  1有图文， 2纯文本 ， 3有图无文本，4音频
    private String columnName;
    private String columnUrl;

    private int tag; //1 问 2 悬赏（紫色）3 问 2 自由（绿色）4 资讯 5 问 6 悬赏 （紫色）
    /**
     * Public as well as wrapped by isRecommendTop and setRecommendTop, so it can be read or
     * changed without the accessors.
     */
    public boolean recommendTop;

    private String shortName;

    private TopInfo topInfo;
    private List<BannerInfoVO> bannerList;//广告栏

    /**
     * Public with no getter or setter, so it is reached only as a field. toString leaves it out.
     */
    public CommunityVotingModel votingModuleVO;
    /**
     * Has accessors further down but does not appear in toString.
     */
    private String currentArticleType;

    public HomePageVo() {
    }

    /**
     * Prints the fields mostly in declaration order. It leaves out votingModuleVO,
     * currentArticleType and subType, so a logged entry won't show the subType that the is...Post
     * checks read.
     */
    @Override
    public String toString() {
        return "HomePageVo{" +
                "authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", cardType=" + cardType +
                ", card=" + card +
                ", charge=" + charge +
                ", columnId='" + columnId + '\'' +
                ", createTime=" + createTime +
                ", id='" + id + '\'' +
                ", platformId='" + platformId + '\'' +
                ", platformName='" + platformName + '\'' +
                ", platformType='" + platformType + '\'' +
                ", postId='" + postId + '\'' +
                ", postType='" + postType + '\'' +
                ", statistics=" + statistics +
                ", status=" + status +
                ", topicNames=" + topicNames +
                ", updateTime=" + updateTime +
                ", unions=" + unions +
                ", content=" + content +
                ", contentType=" + contentType +
                ", type='" + type + '\'' +
                ", userType=" + userType +
                ", targetCreatorId='" + targetCreatorId + '\'' +
                ", targetCreatorName='" + targetCreatorName + '\'' +
                ", targetId='" + targetId + '\'' +
                ", targetCreateTime=" + targetCreateTime +
                ", author=" + author +
                ", isAction='" + isAction + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", itemCardType=" + itemCardType +
                ", columnName='" + columnName + '\'' +
                ", columnUrl='" + columnUrl + '\'' +
                ", tag=" + tag +
                ", shortName='" + shortName + '\'' +
                ", recommendTop=" + recommendTop +
                ", topInfo=" + topInfo +
                ", bannerList=" + bannerList +
                '}';
    }

    /**
     * If card is null, creates an empty CardModel first and then sets that card's own type.
     * Example: on a fresh entry, setCardCardType(3) creates a card whose type is 3, while
     * getCardType() still returns -1.
     */
    public void setCardCardType(int cardType) {
        if (card == null) {
            card = new CardModel();
        }
        card.setCardType(cardType);
    }

    public TopInfo getTopInfo() {
        return topInfo;
    }

    public void setTopInfo(TopInfo topInfo) {
        this.topInfo = topInfo;
    }

    public boolean isRecommendTop() {
        return recommendTop;
    }

    public void setRecommendTop(boolean recommendTop) {
        this.recommendTop = recommendTop;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<UnionInfo> getUnions() {
        return unions;
    }

    public void setUnions(List<UnionInfo> unions) {
        this.unions = unions;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Returns -1 until setCardType is called, because of the field's initial value.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public long getCharge() {
        return charge;
    }

    public void setCharge(long charge) {
        this.charge = charge;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one makes this return id
     * instead. Example: postId "" and id "p1" gives "p1". If both are unset, the result is null.
     */
    public String getPostId() {
        if (TextUtils.isEmpty(postId)) {
            return id;
        }
        return postId;
    }

    /**
     * Setting null or "" here does not clear the id shown by getPostId, which then reports id
     * again.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getTopicNames() {
        return topicNames;
    }

    public void setTopicNames(List<String> topicNames) {
        this.topicNames = topicNames;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stays null until setCard or setCardCardType assigns a card, so callers must check for null.
     */
    public CardModel getCard() {
        return card;
    }

    public void setCard(CardModel card) {
        this.card = card;
    }

    public CardModel getContent() {
        return content;
    }

    public void setContent(CardModel content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetCreatorId() {
        return targetCreatorId;
    }

    public void setTargetCreatorId(String targetCreatorId) {
        this.targetCreatorId = targetCreatorId;
    }

    public String getTargetCreatorName() {
        return targetCreatorName;
    }

    public void setTargetCreatorName(String targetCreatorName) {
        this.targetCreatorName = targetCreatorName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getTargetCreateTime() {
        return targetCreateTime;
    }

    public void setTargetCreateTime(long targetCreateTime) {
        this.targetCreateTime = targetCreateTime;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsAction() {
        return isAction;
    }

    public void setIsAction(String isAction) {
        this.isAction = isAction;
    }

    public int getItemCardType() {
        return itemCardType;
    }

    public void setItemCardType(int itemCardType) {
        this.itemCardType = itemCardType;
    }



    public List<BannerInfoVO> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerInfoVO> bannerList) {
        this.bannerList = bannerList;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnUrl() {
        return columnUrl;
    }

    public void setColumnUrl(String columnUrl) {
        this.columnUrl = columnUrl;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }




    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCurrentArticleType() {
        return currentArticleType;
    }

    public void setCurrentArticleType(String currentArticleType) {
        this.currentArticleType = currentArticleType;
    }

    /**
     * Declared down here, next to its accessors, but read together with postType by all four
     * checks below.
     */
    private String subType;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * True when either postType or subType is exactly the string "2", "3" or "4". Example:
     * postType "1" with subType "3" gives true, while "02" gives false. The literal sits on the
     * left, so a null field just yields false. The result is true exactly when isMoneyPost,
     * isMemberPost or isFanPost is true.
     */
    public boolean is234Post() {
        return "2".equals(postType) || "3".equals(postType) || "4".equals(postType)
                || "2".equals(subType) || "3".equals(subType) || "4".equals(subType);
    }

    /**
     * Same rule as is234Post, but only for "2" in either field.
     */
    public boolean isMoneyPost() {
        return "2".equals(postType) || "2".equals(subType);
    }

    /**
     * Same rule for "3" in either postType or subType.
     */
    public boolean isMemberPost() {
        return "3".equals(postType) || "3".equals(subType);
    }
    /**
     * Same rule for "4". An entry can match more than one of these checks if postType and subType
     * differ, for example postType "2" with subType "4".
     */
    public boolean isFanPost() {
        return "4".equals(postType) || "4".equals(subType);
    }
}
