/*
 * Holds one post: its ids, author, content, statistics, follow and thumb-up state, advisory flag
 * and source. Each private field has a plain getter and setter. The poll is the exception: it is a
 * public field with no accessors. TikTopVideoActivity reads the id, author, statistics and content
 * of a post to build its video rows.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import com.bellalia.comments.model.AuthorModel;

/** Fields of a ArticleModel as exchanged with the server (JSON). */
public class ArticleModel extends BaseModel {

    /**
     * The adapter's articleModelMap is looked up by this id when the comments sheet opens.
     */
    private String id;
    private Statistics statistics;
    private String platformId;
    /**
     * isThumbUp, collectedNumber and isFollow are held as strings, not as booleans or numbers.
     */
    private String isThumbUp;
    private String collectedNumber;
    private AuthorModel author;
    /**
     * Carries the title, first image and video that loadVideo copies into a card; loadVideo copes
     * with this being null.
     */
    private ContentModel content;
    private boolean advisory;
    /**
     * platformType and source are plain ints whose values are not interpreted here.
     */
    private int platformType;
    private String isFollow;
    private int source;
    /** The post's poll, as HomePageVo carries it. */
    public CommunityVotingModel votingModuleVO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getIsThumbUp() {
        return isThumbUp;
    }

    public void setIsThumbUp(String isThumbUp) {
        this.isThumbUp = isThumbUp;
    }

    public String getCollectedNumber() {
        return collectedNumber;
    }

    public void setCollectedNumber(String collectedNumber) {
        this.collectedNumber = collectedNumber;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public boolean isAdvisory() {
        return advisory;
    }

    public void setAdvisory(boolean advisory) {
        this.advisory = advisory;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
