/*
 * Fetches the answers to one evaluation as an XGEvaluationInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.MeasureTableDetailContract;
import com.bellalia.doctorunion.model.bean.XGEvaluationInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class MeasureTableDetailModel extends BaseModel implements MeasureTableDetailContract.IModel {

    @Override
    public void getMeasureTableDetail(String doctorId, String id, ResponseCallBack<XGEvaluationInfo> callBack) {
        // The doctorId argument is sent as patientId and id as evaluationId, and both pass through
        // unchanged.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("patientId", doctorId)
                .putParam("evaluationId", id)
                .setUrl("medicalrecord/patient-inspection-items/evaluations/answer");
        reqLife.doAsynRequest(builder, callBack);
    }
}
