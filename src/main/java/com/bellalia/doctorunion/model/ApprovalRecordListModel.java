/*
 * Fetches the approved join records of one union, optionally narrowed by name, and returns them as
 * a JoinRecordAuditListResultInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.ApprovalRecordListContract;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class ApprovalRecordListModel extends BaseModel
        implements ApprovalRecordListContract.IModel {

    @Override
    public void getRecordList(String unionId, String name,ResponseCallBack<JoinRecordAuditListResultInfo> callBack) {
        // unionId goes into the path through %s, so union "7" requests
        // doctor-union/join-records/apply/union/7/approved-list; name travels as a query
        // parameter.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("name", name)
                .setUrl(String.format("doctor-union/join-records/apply/union/%s/approved-list", unionId));
        reqLife.doAsynRequest(builder, callBack);
    }
}
