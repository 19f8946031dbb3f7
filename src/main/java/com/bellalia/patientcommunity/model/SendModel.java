package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** SendModel as read from the server reply. */
public class SendModel extends BaseModel {

    private String columnId;
    private String columnName;
    public String platformType;
    private String routingKey;
    private List<PlatForm> platform;
    private String title;
    private String body;
    private int bodyType;
    private int source;
    private int status;
    private int type;
    private List<String> topicNames;
    private int contentType;
    private SendContentModel content;

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public void setPlatform(List<PlatForm> platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTopicNames(List<String> topicNames) {
        this.topicNames = topicNames;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContent(SendContentModel content) {
        this.content = content;
    }
}
