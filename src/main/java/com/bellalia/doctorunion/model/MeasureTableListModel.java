/*
 * Requests one page of evaluations, filtered by item type.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.MeasureTableListContract;
import com.bellalia.doctorunion.model.bean.CategoryInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class MeasureTableListModel extends BaseModel implements MeasureTableListContract.IModel {

    @Override
    public void getMeasureTableList(int mode, String doctorId, int pageIndex, int pageSize, ResponseCallBack<CategoryInfo> callBack) {
        // Mirrors the disease-course list: mode goes out as an int itemType, doctorId goes under
        // patientId, and page numbers are sent as strings, so pageIndex 0 becomes "0".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("itemType", mode)
                .putParam("patientId", doctorId)
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl("medicalrecord/patient-inspection-items/evaluations");
        reqLife.doAsynRequest(builder, callBack);
    }
}
