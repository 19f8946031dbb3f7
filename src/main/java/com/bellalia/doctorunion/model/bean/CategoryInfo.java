package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * Groups measure tables under one module; categoryWithAnswers holds the answered tables.
 */
public class CategoryInfo extends BaseModel {
    public int itemType;
    public String moduleType;
    public String moduleTitle;
    public String title;
    public String itemTitle;
    public List<MeasureTableInfo> categoryWithAnswers;
}
