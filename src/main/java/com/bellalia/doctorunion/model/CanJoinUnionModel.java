/*
 * Checks whether the user whose id is stored in DcUserDB may join a given union, and reports the
 * Integer answer through the callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.contract.CanJoinUnionContract;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class CanJoinUnionModel extends BaseModel
        implements CanJoinUnionContract.IModel {


    @Override
    public void canJoinUnion(String unionId, ResponseCallBack<Integer> callBack) {
        // userId is read from DcUserDB at call time, so the check always applies to the stored
        // user rather than to one the caller picks.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("userId", DcUserDB.getUserId())
                .putParam("unionId", unionId)
                .setUrl("doctor-union/union/members/canJoinUnion");
        reqLife.doAsynRequest(builder, callBack);
    }
}
