/*
 * Extends BaseResponse with a single HelpRecord as data, which stays null until setData is called.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetHelpRecordResponse extends BaseResponse {
    private HelpRecord data;

    public HelpRecord getData() {
        return data;
    }

    public void setData(HelpRecord data) {
        this.data = data;
    }
}
