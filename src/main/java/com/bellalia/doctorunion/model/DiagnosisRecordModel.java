/*
 * Loads the data for preparing a diagnosis record. The query parameters are built separately and
 * then attached to a GET request.
 */
package com.bellalia.doctorunion.model;

import android.text.TextUtils;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.DiagnosisRecordContract;
import com.bellalia.doctorunion.model.bean.DiagnosisRecordInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.response.ResponseCallBack;

public class DiagnosisRecordModel extends BaseModel implements DiagnosisRecordContract.IModel {

    @Override
    public void getDiagnosisRecordInfo(String id, String patientId, int mode, ResponseCallBack<DiagnosisRecordInfo> callBack) {
        RequestParams.Builder paramsBuilder = new RequestParams.Builder();
        // TextUtils.isEmpty is true for both null and empty strings, so in either case the id key
        // is left out rather than sent blank. For example, id null, mode 1 and patientId "p" send
        // only itemType=1 and patientId=p.
        if (!TextUtils.isEmpty(id)) {
            paramsBuilder.putParam("id", id);
        }
        paramsBuilder.putParam("itemType", mode);
        paramsBuilder.putParam("patientId", patientId);
        // putParams takes the whole parameter builder filled above, so every key added there goes
        // into this request.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParams(paramsBuilder)
                .setUrl("medicalrecord/patient-inspection-items/dps/prepare");
        reqLife.doAsynRequest(builder, callBack);
    }
}
