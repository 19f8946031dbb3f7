/*
 * Holds one self-management module: module title and type, item type and title, and its
 * DiseaseCourseInfo items.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * 说明 : 自我管理
 */

public class SelfManageInfo extends BaseModel {
    public String moduleTitle;
    public String moduleType;
    public int itemType;
    public String itemTitle;
    public List<DiseaseCourseInfo> items;

}
