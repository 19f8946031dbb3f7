/*
 * Wraps one GetFirstQuestionData as data on top of BaseResponse; data is null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetFirstQuestionResponse extends BaseResponse {
    private GetFirstQuestionData data;

    public GetFirstQuestionData getData() {
        return data;
    }

    public void setData(GetFirstQuestionData data) {
        this.data = data;
    }
}
