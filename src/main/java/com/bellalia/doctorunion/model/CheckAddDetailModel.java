/*
 * Backs the review of a single join application: getCheckAddInfo loads its details by id, and
 * operationApply sends the reviewer's decision. The two are independent requests, and the class
 * keeps no fields that link them.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.CheckAddDetailContract;
import com.bellalia.doctorunion.model.bean.CheckAddInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class CheckAddDetailModel extends BaseModel
        implements CheckAddDetailContract.IModel {


    @Override
    public void getCheckAddInfo(String id, ResponseCallBack<CheckAddInfo> callBack) {
        // The application id is appended to doctor-union/joins/examine/, so id 42 requests
        // doctor-union/joins/examine/42.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("doctor-union/joins/examine/" + id);
        reqLife.doAsynRequest(builder, callBack);

    }

    @Override
    public void operationApply(String joinId, String unionId,String doctorId, boolean bl, String reason,ResponseCallBack<Boolean> callBack) {
        // bl carries the decision as a boolean, and reason goes out as refuseMessage; the method
        // is explicitly POST.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .putParam("unionId", unionId)
                .putParam("doctorId", doctorId)
                .putParam("joinId", joinId)
                .putParam("bl", bl)
                .putParam("refuseMessage",reason)
                .setUrl("doctor-union/union/members/approvaljoin");
        reqLife.doAsynRequest(builder, callBack);
    }
}
