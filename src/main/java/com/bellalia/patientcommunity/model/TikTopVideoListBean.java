/*
 * Response wrapper holding one TikTopData page, whose own toString output is embedded in this
 * class's toString.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class TikTopVideoListBean extends BaseResponse {
  private TikTopData data;


    /**
     * Prints "data=null" when no page has been set.
     */
    @Override
    public String toString() {
        return "TikTopVideoListBean{" +
                "data=" + data +
                '}';
    }

    public TikTopData getData() {
        return data;
    }

    public void setData(TikTopData data) {
        this.data = data;
    }


}
