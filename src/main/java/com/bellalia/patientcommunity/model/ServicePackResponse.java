/*
 * Response wrapper whose data field holds the list of service pack models, exposed through getData
 * and setData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ServicePackResponse extends BaseResponse {
    private List<ServicePackModel> data;

    public List<ServicePackModel> getData() {
        return data;
    }

    public void setData(List<ServicePackModel> data) {
        this.data = data;
    }
}
