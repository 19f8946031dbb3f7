/*
 * Callbacks that a menu invokes when the user picks edit or delete.
 */
package com.bellalia.groupquestion.utils;

public interface MenuItemClickListener {

    /**
     * 编辑信息
     */
    void editItem();

    /**
     * 删除信息
     */
    void deleteItem();
}
