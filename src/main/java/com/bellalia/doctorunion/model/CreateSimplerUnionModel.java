/*
 * Issues the two requests behind creating a simple union: a GET for the community list, whose URL
 * comes from UnionConstants, and a JSON-body create call.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.CreateSimplerUnionContract;
import com.bellalia.doctorunion.model.bean.CommunityInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class CreateSimplerUnionModel extends BaseModel implements CreateSimplerUnionContract.IModel {

    @Override
    public void getCommunityList(ResponseCallBack<List<CommunityInfo>> callBack) {
        // Takes no parameters, and the response is typed as a list of CommunityInfo.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_COMMUNITY_LIST);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void createUnion(JSONObject params, ResponseCallBack<String> callBack) {
        // The caller's JSONObject becomes the body as is. Nothing here checks its fields, and the
        // result comes back typed as String.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(params)
                .setUrl("doctor-union/unions/createUnionByApp");
        reqLife.doAsynRequest(builder, callBack);
    }
}
