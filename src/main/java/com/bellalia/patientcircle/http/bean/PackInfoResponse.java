/*
 * Response type with a list of PackInfoData entries. getData returns the stored list, not a copy.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class PackInfoResponse extends BaseResponse {
    private List<PackInfoData> data;

    public List<PackInfoData> getData() {
        return data;
    }

    public void setData(List<PackInfoData> data) {
        this.data = data;
    }
}
