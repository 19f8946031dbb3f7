/*
 * Holds a single url, read through getUrl, with no setter.
 */
package com.bellalia.imsdk.entity;

public class GroupLiveMeetModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
