/*
 * Holds one title and its join record items, each carrying its own doctor and status.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class JoinRecordCategoryInfo extends BaseModel {
    public String title;
    public List<JoinRecordStatusInfo> items;

}
