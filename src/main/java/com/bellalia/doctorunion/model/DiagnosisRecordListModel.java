/*
 * Requests one page of disease-course records as a GET with query parameters.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.DiagnosisRecordListContract;
import com.bellalia.doctorunion.model.bean.SelfManageInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class DiagnosisRecordListModel extends BaseModel implements DiagnosisRecordListContract.IModel {

    @Override
    public void getDiseaseCourseList(int itemType, String doctorId, int pageIndex, int pageSize, ResponseCallBack<SelfManageInfo> callBack) {
        // The doctorId argument is sent under the patientId key. Page numbers are turned into
        // strings with + "", so pageIndex 2 and pageSize 20 become "2" and "20", while itemType is
        // passed as an int.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("itemType", itemType)
                .putParam("patientId", doctorId)
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl("medicalrecord/patient-inspection-items/dps");
        reqLife.doAsynRequest(builder, callBack);
    }
}
