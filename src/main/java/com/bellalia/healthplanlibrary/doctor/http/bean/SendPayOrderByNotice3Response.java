/*
 * Reply type that adds a list of SendPayOrderByNotice3Data entries to BaseResponse; data stays
 * null until set, so check it before iterating.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class SendPayOrderByNotice3Response extends BaseResponse {
    private List<SendPayOrderByNotice3Data> data;

    public List<SendPayOrderByNotice3Data> getData() {
        return data;
    }

    public void setData(List<SendPayOrderByNotice3Data> data) {
        this.data = data;
    }
}
