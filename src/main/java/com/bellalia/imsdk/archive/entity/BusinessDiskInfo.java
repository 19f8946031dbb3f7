/*
 * Holds only the cloud disk's id, read and written through plain accessors.
 */
package com.bellalia.imsdk.archive.entity;

/**
 * The user's cloud disk.
 */
public class BusinessDiskInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
