/*
 * Extends BaseResponse with data as a list of CareTemplate; getData returns that list itself, or
 * null when unset.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class QueryCareTemplateStorerResponse extends BaseResponse {
    private List<CareTemplate> data;

    public List<CareTemplate> getData() {
        return data;
    }

    public void setData(List<CareTemplate> data) {
        this.data = data;
    }
}
