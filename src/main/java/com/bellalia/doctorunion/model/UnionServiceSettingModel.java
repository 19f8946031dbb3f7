/*
 * Loads a union's service packs for the settings screen through one GET request, and delivers the
 * list to the callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionServiceSettingContract;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionServiceSettingModel extends BaseModel implements UnionServiceSettingContract.IModel {

    @Override
    public void getServiceList(String unionId, ResponseCallBack<List<UnionServiceInfo>> listener) {
        // isShow is passed as the boolean false, not a string.
        // UnionSetServiceRateModel.getServiceData sends the same request, so a change here may
        // need mirroring there.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("isShow", false)
                .setUrl("pack/union/getPacks");
        reqLife.doAsynRequest(builder, listener);
    }

}
