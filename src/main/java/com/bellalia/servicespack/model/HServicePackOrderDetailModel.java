/*
 * Looks up one service pack order by its payment order id through the assistant endpoint.
 */
package com.bellalia.servicespack.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.contract.HServicePackOrderDetailContract;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

public class HServicePackOrderDetailModel extends BaseModel implements HServicePackOrderDetailContract.IModel {

    @Override
    public void getServicePackOrderInfo(String payOrderId, ResponseCallBack<ServicePackOrderInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("payOrderId", payOrderId)
                .setUrl("service-package/servicePackage/assistant/getOrderByPayOrderId");
        reqLife.doAsynRequest(builder, back);
    }

}
