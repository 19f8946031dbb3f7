/*
 * Submits blood input as a JSON body and receives an InputBloodInfo in response.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.InputBloodContract;
import com.bellalia.doctorunion.model.bean.InputBloodInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class InputBloodModel extends BaseModel implements InputBloodContract.IModel {

    @Override
    public void inputBlood(JSONObject params, ResponseCallBack<InputBloodInfo> callBack) {
        // The JSONObject is forwarded as the body without checks, so any required fields must
        // already be set by the caller.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(params)
                .setUrl("medicalrecord/patient-inspection-items/bps");
        reqLife.doAsynRequest(builder, callBack);
    }
}
