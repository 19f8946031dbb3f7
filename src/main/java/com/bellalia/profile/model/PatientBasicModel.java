/*
 * Reads and edits a patient's basic information through two asynchronous requests run by reqLife,
 * each answering through the caller's callback.
 */
package com.bellalia.profile.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.profile.contract.PatientBasicContract;

public class PatientBasicModel extends BaseModel implements PatientBasicContract.IModel {

    @Override
    public void getPatientInfo(String patientId, ResponseCallBack<PatientInfo> callBack) {
        // Sends a GET with patientId as its parameter; the callback receives a PatientInfo.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/medicalrecord/patientRecord/getPatientBaseInfo")
                .putParam("patientId", patientId);

        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void editPatientInfo(JSONObject param, ResponseCallBack<Boolean> callBack) {
        // Uses the "JSON" method with the caller's JSONObject and targets updatePatientBaseField,
        // not the updatePatientRecordField endpoint that the profile models use.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(param)
                .setUrl("/medicalrecord/patientRecord/updatePatientBaseField");

        reqLife.doAsynRequest(builder, callBack);
    }
}
