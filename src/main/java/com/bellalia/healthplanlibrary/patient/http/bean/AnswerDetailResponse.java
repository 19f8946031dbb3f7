/*
 * Wraps one AnswerDetailData as the payload of a BaseResponse, read and written through a plain
 * getter and setter.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class AnswerDetailResponse extends BaseResponse {

    private static final long serialVersionUID = -87877878542786764L;
    private AnswerDetailData data;

    public AnswerDetailData getData() {
        return data;
    }

    public void setData(AnswerDetailData data) {
        this.data = data;
    }

}
