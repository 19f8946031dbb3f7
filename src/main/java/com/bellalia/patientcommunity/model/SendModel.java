/*
 * Gathers what one outgoing post carries: the column it goes into, the target platforms as a list
 * of PlatForm ids, a routing key, title and body, topic names, several integer codes and a nested
 * SendContentModel. Each accessor only stores or returns its field, so the lists and the nested
 * content are shared by reference with whoever set them. No accessor checks that fields agree with
 * one another, such as contentType against what content holds.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a SendModel as exchanged with the server (JSON). */
public class SendModel extends BaseModel {

    private String columnId;
    private String columnName;
    private String platformType;
    private String routingKey;
    /**
     * Each PlatForm in this list carries only a platform id.
     */
    private List<PlatForm> platform;
    private String title;
    private String body;
    /**
     * bodyType, source, status, type and contentType are primitive ints, so any left unset read as
     * 0 rather than null.
     */
    private int bodyType;
    private int source;
    private int status;
    private int type;
    /**
     * Topics are plain name strings here, not TopicInfo objects, so no topic ids are held with
     * them.
     */
    private List<String> topicNames;
    private int contentType;
    private SendContentModel content;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public List<PlatForm> getPlatform() {
        return platform;
    }

    public void setPlatform(List<PlatForm> platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getTopicNames() {
        return topicNames;
    }

    public void setTopicNames(List<String> topicNames) {
        this.topicNames = topicNames;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public SendContentModel getContent() {
        return content;
    }

    public void setContent(SendContentModel content) {
        this.content = content;
    }
}
