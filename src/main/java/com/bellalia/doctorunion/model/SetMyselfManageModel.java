/*
 * Reads and saves a patient's self-management settings within a union. One GET loads the current
 * MyselfManageInfo and one JSON request writes changes. Both use the
 * patient-inspection-union-grants base path: the read adds withGuide/v2 and the write uses v2.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.SetMyselfManageContract;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class SetMyselfManageModel extends BaseModel implements SetMyselfManageContract.IModel {
    @Override
    public void getManageInfo(String unionId, String patientId, ResponseCallBack<MyselfManageInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET").putParam("patientId", patientId)
                .putParam("unionId", unionId)
                .setUrl("medicalrecord/patient-inspection-union-grants/withGuide/v2");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void setMyselfManage(JSONObject jsonObject, ResponseCallBack<Boolean> back) {
        // The caller's JSONObject is sent unchanged with method "JSON", and the server's Boolean
        // answer is passed to back.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(jsonObject)
                .setUrl("medicalrecord/patient-inspection-union-grants/v2");
        reqLife.doAsynRequest(builder, back);
    }
}
