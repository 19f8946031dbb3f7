/*
 * Extends BaseResponse with data as a list of Question objects; getData returns that list itself,
 * or null when it is unset.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetCareItemDetailResponse extends BaseResponse {
    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }
}
