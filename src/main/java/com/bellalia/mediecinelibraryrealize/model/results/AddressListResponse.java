/*
 * Carries the user's delivery addresses as the data list of a BaseResponse. getAddressList parses
 * into this type, and data stays null until it is set.
 */
package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;

import java.util.List;

/**
 * The user's delivery addresses.
 */
public class AddressListResponse extends BaseResponse {
    private List<AddressInfo> data;

    public List<AddressInfo> getData() {
        return data;
    }

    public void setData(List<AddressInfo> data) {
        this.data = data;
    }
}
