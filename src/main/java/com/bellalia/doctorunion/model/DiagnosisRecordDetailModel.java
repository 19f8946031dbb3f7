/*
 * Fetches one disease-course record by putting its id directly in the GET path.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.DiagnosisRecordDetailContract;
import com.bellalia.doctorunion.model.bean.DiseaseCourseInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class DiagnosisRecordDetailModel extends BaseModel implements DiagnosisRecordDetailContract.IModel {

    @Override
    public void getDiagnosisRecordDetail(String id, ResponseCallBack<DiseaseCourseInfo> callBack) {
        // The id is appended by string concatenation. A null id therefore yields the path segment
        // "null", and an empty id ends the URL at "dps/".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("medicalrecord/patient-inspection-items/dps/" + id);
        reqLife.doAsynRequest(builder, callBack);
    }
}
