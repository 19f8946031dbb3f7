/*
 * Reads a union's service packs, then saves rates for several packs in one batch request. Both
 * results come back asynchronously through callbacks via reqLife.doAsynRequest.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONArray;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionSetServiceRateContract;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionSetServiceRateModel extends BaseModel implements UnionSetServiceRateContract.IModel {

    @Override
    public void getServiceData(String unionId, ResponseCallBack<List<UnionServiceInfo>> listener) {
        // This is the same GET as the service settings model, with isShow sent as the boolean
        // false.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("isShow", false)
                .setUrl("pack/union/getPacks");
        reqLife.doAsynRequest(builder, listener);
    }

    @Override
    public void editServiceRate(JSONArray jsonArray, ResponseCallBack<Object> listener) {
        // The "JSON" method passes the array's string form through putParamJson instead of
        // key-value parameters. The callback is typed Object, so the reply body is not mapped to a
        // bean.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(jsonArray.toString())
                .setUrl("pack/union/packBatSetting");
        reqLife.doAsynRequest(builder, listener);
    }

}
