/*
 * Loads one page of service pack orders for a doctor from the assistant endpoint and passes the
 * list to a callback.
 */
package com.bellalia.servicespack.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.contract.HServicePackOrderListContract;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

import java.util.List;

public class HServicePackOrderListModel extends BaseModel implements HServicePackOrderListContract.IModel {

    @Override
    public void getServicePackOrderList(String doctorId, int pageIndex, int pageSize, ResponseCallBack<List<ServicePackOrderInfo>> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("doctorId", doctorId)
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", pageSize)
                .setUrl("service-package/servicePackage/assistant/getDoctorPackageOrderByPackageId");
        reqLife.doAsynRequest(builder, back);
    }

}
