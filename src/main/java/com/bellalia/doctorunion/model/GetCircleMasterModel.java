/*
 * Lists the users of one circle through a single GET that returns NewMemberInfo entries.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.GetCircleMasterContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class GetCircleMasterModel extends BaseModel implements GetCircleMasterContract.IModel {

    @Override
    public void getCircleMasterList(String circleId, ResponseCallBack<List<NewMemberInfo>> callBack) {
        // Along with circleId, a constant type of "2" is always sent, so callers cannot request
        // any other type.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("circleId", circleId)
                .putParam("type", "2")
                .setUrl("doctor-union/circle/getCircleAllUser");
        reqLife.doAsynRequest(builder, callBack);
    }
}
