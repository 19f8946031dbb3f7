/*
 * A post entry with public fields for its source, type, charge, author, status, card content,
 * readers, statistics, timestamps, topic names, column and platform details. Callers read and
 * write the public fields directly. topInfo is the only private field.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.comments.model.AuthorModel;
import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CommunityVideoModel extends BaseModel {
    public String id;
    public String source;
    public String type;
    public int tag;
    public String columnId;
    public long charge;
    public AuthorModel author;
    public String authorId;
    public int status;
    public String postType;
    public int cardType;
    /**
     * Holds the readers of this post as a user list together with a count.
     */
    public CommunityGroupReadModel groupReadMap;
    public String postId;
    public CardModel card;
    public boolean isVipFree;
    public Statistics statistics;
    public long createTime;
    public long updateTime;
    public List<String> topicNames;
    public String columnName;
    public String platformId;
    public String platformType;
    public String platformName;

    /**
     * This field is private and this class has no accessor for it, so code outside the class
     * cannot read or set it directly.
     */
    private TopInfo topInfo;


}
