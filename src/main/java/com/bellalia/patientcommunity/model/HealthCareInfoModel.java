/*
 * Holds an open flag, an int packType, a name, a unionName and three ids: userId, unionId and id.
 * Each is kept exactly as set and returned by plain accessors.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a HealthCareInfoModel as exchanged with the server (JSON). */
public class HealthCareInfoModel extends BaseModel {

    /**
     * Defaults to false, so an instance whose flag was never set reads as not open.
     */
    private boolean open;
    /**
     * Defaults to 0; no values are defined here.
     */
    private int packType;
    private String name;
    private String userId;
    /**
     * unionName and unionId are separate Strings; setting one does not change the other.
     */
    private String unionName;
    private String unionId;
    private String id;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
