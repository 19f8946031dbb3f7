/*
 * Submits a request to join a union by sending the reason, the union id and the join-record id to
 * doctor-union/union/members/applyJoin with the "JSON" method setting.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.ApplyAddUnionContract;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class ApplyAddUnionModel extends BaseModel
        implements ApplyAddUnionContract.IModel {


    @Override
    public void applyAddUnion(int invOrApply, String unionId,String joinRecordId,
                              String reason, ResponseCallBack<Boolean> callBack) {
        // Parameter names differ from the argument names: reason goes out as message and
        // joinRecordId as joinId, and invOrApply is sent as a string, so 1 becomes "1".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParam("message",reason)
                .putParam("unionId", unionId)
                .putParam("invOrApply", invOrApply+"")
                .putParam("joinId", joinRecordId)
                .setUrl("doctor-union/union/members/applyJoin");
        reqLife.doAsynRequest(builder, callBack);
    }
}
