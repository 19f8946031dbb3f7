/*
 * Response wrapper whose data holds a list of ColumnModel entries, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ColumnListResponse extends BaseResponse {
    private List<ColumnModel> data;

    public List<ColumnModel> getData() {
        return data;
    }

    public void setData(List<ColumnModel> data) {
        this.data = data;
    }
}
