package com.bellalia.common.bean;

import java.io.Serializable;

/** An item of a mixed list: its kind and id (itemKey joins them). */
public class ItemGenerics implements Serializable {
    public String itemType;
    public String itemId;

    public void setViewItem(String itemId, String itemType) {
        this.itemId = itemId;
        this.itemType = itemType;
    }

    public String itemKey() {
        return itemType + ":" + itemId;
    }
}
