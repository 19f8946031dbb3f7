/*
 * Fetches a union's membership fee information, choosing a guest or a signed-in endpoint from the
 * current login state and handing the reply to the caller's callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.MembershipFeeSettingsContract;
import com.bellalia.doctorunion.model.bean.MembershipFeeResponse;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.router.proxy.CommonPaths;

public class MembershipFeeSettingsModel extends BaseModel implements MembershipFeeSettingsContract.IModel {
    @Override
    public void getMembershipFeeInfo(String unionId, ResponseCallBack<MembershipFeeResponse> back) {
        String url = null;
        // Login state is read on every call, so the endpoint follows the session at request time
        // rather than when the model was created.
        if (CommonPaths.Services_Login.navigation().isGuest()) {
            url = "doctor-union/guest/unions/fee";
        } else {
            url = "doctor-union/union/fee";
        }
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).setUrl(url);
        reqLife.doAsynRequest(builder, back);
    }
}
