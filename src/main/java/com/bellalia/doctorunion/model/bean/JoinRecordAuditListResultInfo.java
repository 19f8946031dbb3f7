/*
 * Wraps a list of titled categories, which is null until set, so callers check it before
 * iterating.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class JoinRecordAuditListResultInfo extends BaseModel {
    public List<JoinRecordCategoryInfo> categories;

}
