/*
 * Loads a patient's report information for an IM group and a doctor, and sends the
 * SEND_REPORT_REMIND request for one patient. Both calls use endpoint constants from
 * UnionConstants.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.PatientHomeInPatientGroupContract;
import com.bellalia.doctorunion.model.bean.ReportPatientInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class PatientHomeInPatientGroupModel extends BaseModel implements PatientHomeInPatientGroupContract.IModel {
    @Override
    public void getPatientInfo(String imGroupId, String doctorId, String userId,
                               ResponseCallBack<ReportPatientInfo> back) {
        // All three ids go as query parameters, and none is checked for null or empty before
        // sending.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("doctorId",doctorId).putParam("userId",userId)
                .putParam("imGroupId",imGroupId)
                .setUrl(UnionConstants.GET_PATIENT_TO_DOCTOR_REPORT_LIST);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void invitationPatient(String patientUserId, ResponseCallBack<Boolean> back) {
        // Only patientUserId is sent, with no method set, and the Boolean reply arrives through
        // back.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("patientUserId",patientUserId)
                .setUrl(UnionConstants.SEND_REPORT_REMIND);
        reqLife.doAsynRequest(builder, back);
    }

}
