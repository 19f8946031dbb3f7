/*
 * Response type that adds a typed DoctorUnionInfo payload under data to BaseResponse.
 */
package com.bellalia.im.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;

public class DoctorUnionInfoResponse extends BaseResponse {
    private DoctorUnionInfo data;

    public DoctorUnionInfo getData() {
        return data;
    }

    public void setData(DoctorUnionInfo data) {
        this.data = data;
    }
}
