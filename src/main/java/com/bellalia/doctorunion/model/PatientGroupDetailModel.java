/*
 * Requests for one patient group: load its details, check join status for its IM group, change its
 * report status, and save edits sent as JSON. Each call is independent and hands its result to the
 * supplied callback.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.PatientGroupDetailContract;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class PatientGroupDetailModel extends BaseModel implements PatientGroupDetailContract.IModel {
    @Override
    public void getPatientGroupInfo(String id, ResponseCallBack<PatientGroupInfo> back) {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("id", id)
                .setUrl("patient-chat/group/detail");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getJoinGroupStatus(String imGroupId, ResponseCallBack<JoinGroupInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("imGroupId", imGroupId)
                .setUrl("patient-chat/group/joinGroup");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void setReportStatus(String id, int status, ResponseCallBack<Boolean> back) {
        // status is passed as an int exactly as given. No range is checked here, so any value
        // reaches the server.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("id", id).putParam("status", status)
                .setUrl("patient-chat/group/union/optReportStatus");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void modifyGroup(JSONObject jsonObject, ResponseCallBack<PatientGroupInfo> back) {
        // The caller's JSONObject is sent as-is with method "JSON". No fields are added or checked
        // here, so the caller must supply everything the endpoint needs.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(jsonObject)
                .setUrl("patient-chat/group/updateGroupByApp");
        reqLife.doAsynRequest(builder, back);
    }
}
