package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import com.bellalia.comments.model.AuthorModel;

/** ArticleModel as read from the server reply. */
public class ArticleModel extends BaseModel {

    private String id;
    private Statistics statistics;
    private String platformId;
    private String isThumbUp;
    private String collectedNumber;
    private AuthorModel author;
    private ContentModel content;
    private boolean advisory;
    private int platformType;
    private String isFollow;
    private int source;

    public String getId() {
        return id;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getIsThumbUp() {
        return isThumbUp;
    }

    public String getCollectedNumber() {
        return collectedNumber;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public ContentModel getContent() {
        return content;
    }

    public boolean isAdvisory() {
        return advisory;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public int getSource() {
        return source;
    }
}
