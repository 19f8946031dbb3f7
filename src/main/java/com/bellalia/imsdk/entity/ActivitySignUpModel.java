package com.bellalia.imsdk.entity;

/**
 * The sign-up activity (form) of a group.
 */
public class ActivitySignUpModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
