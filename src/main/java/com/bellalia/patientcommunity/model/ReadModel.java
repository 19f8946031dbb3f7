/*
 * Pairs a routing key and a target id with an integer type and a group id, each stored and
 * returned unchanged by its accessors.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a ReadModel as exchanged with the server (JSON). */
public class ReadModel extends BaseModel {

    private String routingKey;
    private String targetId;
    /**
     * A primitive int, so an unset type reads as 0 and cannot be told apart from an explicit 0.
     */
    private int type;
    private String groupId;

    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
