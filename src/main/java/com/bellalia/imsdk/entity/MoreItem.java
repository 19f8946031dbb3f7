package com.bellalia.imsdk.entity;

/**
 * One entry of the chat's "more" panel: its label and icon.
 */
public class MoreItem {
    public String name;
    public int icon;

    public MoreItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
