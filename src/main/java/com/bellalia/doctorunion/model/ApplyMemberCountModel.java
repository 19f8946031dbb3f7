/*
 * Asks how many new join applications a union has by sending unionId to
 * doctor-union/joins/newCount; the count reaches the callback as an Integer.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.ApplyMemberCountContract;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class ApplyMemberCountModel extends BaseModel
        implements ApplyMemberCountContract.IModel {

    /**
     * 获取是否有未审核 医友列表
     */
    @Override
    public void getNewMemberCount(String unionId, ResponseCallBack<Integer> callBack) {
        // This is a GET with unionId as its only query parameter, and the user id is not added
        // here.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl("doctor-union/joins/newCount");
        reqLife.doAsynRequest(builder, callBack);
    }
}
