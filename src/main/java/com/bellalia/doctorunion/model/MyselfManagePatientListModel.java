/*
 * Loads one page of patients under a union, filtered by keyword, and passes the MyselfManageInfo
 * list to the callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.MyselfManagePatientListContract;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class MyselfManagePatientListModel extends BaseModel implements MyselfManagePatientListContract.IModel {
    @Override
    public void getPatientList(String unionId, String keyword, int pageIndex, int pageSize, ResponseCallBack<List<MyselfManageInfo>> back) {
        // The union id goes into the path rather than the query, so unionId "u7" targets
        // .../union/u7, while keyword and paging go as query parameters.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("keyword", keyword).putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl("medicalrecord/patient-inspection-union-grants/union/" + unionId);
        reqLife.doAsynRequest(builder, back);
    }
}
