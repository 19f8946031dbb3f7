/*
 * Serves a patient home screen with one read, which fetches a patient's details, and one write,
 * which adds a disease label from a prepared JSON string.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.DoctorPatientHomeContract;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class DoctorPatientHomeModel extends BaseModel implements DoctorPatientHomeContract.IModel {

    @Override
    public void getDoctorPatientInfo(String recordId, ResponseCallBack<PatientInfo> callBack) {
        // The recordId argument is sent under the patientId key.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("patientId", recordId)
                .setUrl("member-manage/patientManager/getDoctorPatientById");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void patientAddDiseaseLabel(String json, ResponseCallBack<Boolean> callBack) {
        // Unlike the JSONObject-based models, this call uses POST and takes the body as an already
        // serialized string. The endpoint URL comes from UnionConstants.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .putParamJson(json)
                .setUrl(UnionConstants.PATIENT_ADD_DISEASE_LABEL);
        reqLife.doAsynRequest(builder, callBack);
    }
}
