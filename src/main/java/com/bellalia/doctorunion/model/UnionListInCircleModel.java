/*
 * Fetches the unions linked to one circle. getUnionListInCircle sends the id as the circleId GET
 * query parameter and hands the request to the inherited reqLife, whose callback receives a list
 * of DoctorUnionInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionListInCircleContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionListInCircleModel extends BaseModel implements UnionListInCircleContract.IModel {
    @Override
    public void getUnionListInCircle(String id, ResponseCallBack<List<DoctorUnionInfo>> listResponseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("circleId", id)
                .setUrl("doctor-union/unions/getUnionByCircleId");

        reqLife.doAsynRequest(builder, listResponseCallBack);
    }
}
