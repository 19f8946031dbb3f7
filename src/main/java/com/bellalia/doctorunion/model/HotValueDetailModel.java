/*
 * Fetches the hot-value detail of one union for the period given in date.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.HotValueDetailContract;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class HotValueDetailModel extends BaseModel implements HotValueDetailContract.IModel {

    @Override
    public void getHotValueInfo(String unionId, String date, ResponseCallBack<HotValueInfo> callBack) {
        // unionId goes into the path through String.format, while date is sent unchanged as the
        // yyyyMM query parameter.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("yyyyMM", date)
                .setUrl(String.format("doctor-union/heating/union/%s/detail", unionId));
        reqLife.doAsynRequest(builder, callBack);
    }
}
