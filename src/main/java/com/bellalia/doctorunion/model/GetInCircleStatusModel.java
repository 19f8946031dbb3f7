/*
 * Queries the current user's status in a given circle, and the answer comes back as an Integer.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.contract.GetInCircleStatusContract;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class GetInCircleStatusModel extends BaseModel implements GetInCircleStatusContract.IModel {

    @Override
    public void getInCircleStatus(String circleId, ResponseCallBack<Integer> callBack) {
        // The user id is read from DcUserDB when the request is built and is sent together with
        // the circle id.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("userId", DcUserDB.getUserId())
                .putParam("circleId", circleId)
                .setUrl("doctor-union/circle/getInCircleStatus");
        reqLife.doAsynRequest(builder, callBack);
    }
}
