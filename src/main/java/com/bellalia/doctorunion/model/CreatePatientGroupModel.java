/*
 * Sends the two patient-group write requests, create and modify. Each one builds a JSON request
 * from a caller-supplied JSONObject and passes it, with a typed callback, to the inherited reqLife
 * helper.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.CreatePatientGroupContract;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class CreatePatientGroupModel extends BaseModel implements CreatePatientGroupContract.IModel {

    @Override
    public void createGroup(JSONObject params, ResponseCallBack<String> callBack) {
        // The "JSON" method with putParamJson sends params as the request body. The callback is
        // typed String, so the create response is handed back as a string.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(params)
                .setUrl("patient-chat/group/union/createGroup");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void modifyGroup(JSONObject params, ResponseCallBack<PatientGroupInfo> callBack) {
        // Uses the same request shape as createGroup but targets the app update endpoint, and the
        // response is typed as PatientGroupInfo.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(params)
                .setUrl("patient-chat/group/updateGroupByApp");
        reqLife.doAsynRequest(builder, callBack);
    }
}
