/*
 * Extends BaseResponse with data as a list of QueryFollowTemplate; getData returns that list
 * itself, or null when unset.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class QueryFollowTemplateResponse extends BaseResponse {
    private List<QueryFollowTemplate> data;

    public List<QueryFollowTemplate> getData() {
        return data;
    }

    public void setData(List<QueryFollowTemplate> data) {
        this.data = data;
    }
}
