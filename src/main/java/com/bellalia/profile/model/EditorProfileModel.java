/*
 * Sends a profile field update: a "JSON" request to updatePatientRecordField that carries the
 * caller's JSONObject through putParamJson. reqLife runs it asynchronously and reports the Boolean
 * result to the callback. ProfileInformationModel.editProfileInfo builds the same request.
 */
package com.bellalia.profile.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.profile.contract.EditorProfileContract;

public class EditorProfileModel extends BaseModel implements EditorProfileContract.IModel {

    @Override
    public void editProfileInfo(JSONObject param, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(param)
                .setUrl("/medicalrecord/patientRecord/updatePatientRecordField");

        reqLife.doAsynRequest(builder, callBack);
    }
}
