/*
 * Response wrapper that carries a ColumnCardModel in data, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class ColumnCardResponse extends BaseResponse {

    private ColumnCardModel data;

    @Override
    public String toString() {
        // Uses ColumnCardModel's toString for the data part. String concatenation prints null if
        // there is no data.
        return "ColumnCardResponse{" +
                "data=" + data +
                '}';
    }

    public ColumnCardModel getData() {
        return data;
    }

    public void setData(ColumnCardModel data) {
        this.data = data;
    }
}
