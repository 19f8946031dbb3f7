/*
 * Loads a hot-value ranking for a union and a period, and each entry is a HotValueInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.HotValueRankContract;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class HotValueRankModel extends BaseModel implements HotValueRankContract.IModel {

    @Override
    public void getHotValueRankList(String unionId, String date, ResponseCallBack<List<HotValueInfo>> callBack) {
        // Unlike the detail call, unionId is sent here as a query parameter rather than as part of
        // the path, and date goes under yyyyMM as given.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("yyyyMM", date)
                .setUrl("doctor-union/heating/rank");
        reqLife.doAsynRequest(builder, callBack);
    }
}
