package com.bellalia.common.bean;

/** One row of a list with several row kinds: its type, an optional text and item. */
public class ItemViewType {
    public int type;
    public String content;
    public ItemGenerics obj;

    public ItemViewType(int type) {
        this.type = type;
    }

    public ItemViewType(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public ItemViewType(int type, ItemGenerics obj) {
        this.type = type;
        this.obj = obj;
    }
}
