/*
 * Response wrapper that carries a ColumnCard2Model page in data, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class ColumnCard2Response extends BaseResponse {

    private ColumnCard2Model data;

    @Override
    public String toString() {
        // The output is labelled ColumnCardResponse, and the nested model's toString expands the
        // data. A null data value prints as null.
        return "ColumnCardResponse{" +
                "data=" + data +
                '}';
    }

    public ColumnCard2Model getData() {
        return data;
    }

    public void setData(ColumnCard2Model data) {
        this.data = data;
    }
}
