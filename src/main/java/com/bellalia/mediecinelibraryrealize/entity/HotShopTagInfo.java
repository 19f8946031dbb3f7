/*
 * Holds a shop tag's id and name as strings. The empty constructor leaves both null for setters to
 * fill, and the other constructor sets both at once.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A tag to narrow the recommended drug shops by.
 */
public class HotShopTagInfo {
    private String id;
    private String name;

    public HotShopTagInfo() {
    }

    public HotShopTagInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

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
}
