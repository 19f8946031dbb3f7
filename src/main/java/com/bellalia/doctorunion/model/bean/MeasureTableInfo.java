/*
 * Names one category by id and title and lists its evaluations, which are null until set.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class MeasureTableInfo extends BaseModel {
    public String categoryId;
    public String categoryTitle;

    public List<XGEvaluationInfo> evaluations;
}
