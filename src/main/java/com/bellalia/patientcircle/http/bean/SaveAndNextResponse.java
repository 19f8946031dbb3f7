/*
 * Response whose data is a SaveAndNextData, read and written through getData and setData instead
 * of a public field.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class SaveAndNextResponse extends BaseResponse {

    private SaveAndNextData data;

    public SaveAndNextData getData() {
        return data;
    }

    public void setData(SaveAndNextData data) {
        this.data = data;
    }
}
