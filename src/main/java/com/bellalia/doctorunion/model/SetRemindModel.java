/*
 * Lists a patient's reminder settings within a union and switches single reminders on or off.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.SetRemindContract;
import com.bellalia.doctorunion.model.bean.ModuleTypeBP;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class SetRemindModel extends BaseModel implements SetRemindContract.IModel {
    @Override
    public void setRemindStatus(String patientId, String remindId, int type, boolean enabled,
                                ResponseCallBack<Boolean> back) {
        // Both the reminder id and the flag go in the path, so remindId "r1" with enabled false
        // posts to patient-inspection-reminds/r1/false.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("medicalrecord/patient-inspection-reminds/" + remindId + "/" + enabled);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getRemindSetList(String patientId, String unionId, ResponseCallBack<List<ModuleTypeBP>> back) {
        // The list query uses the same base path, with patientId and unionId as query parameters,
        // and returns ModuleTypeBP items.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET").putParam("patientId", patientId)
                .putParam("unionId", unionId)
                .setUrl("medicalrecord/patient-inspection-reminds");
        reqLife.doAsynRequest(builder, back);
    }
}
