/*
 * Loads one page of service packs for a given doctor from the assistant endpoint and reports the
 * list through a callback.
 */
package com.bellalia.servicespack.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.contract.HServicePackListContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;

import java.util.List;

public class HServicePackListModel extends BaseModel implements HServicePackListContract.IModel {

    @Override
    public void getServicePackList(String doctorId, int pageIndex, int pageSize, ResponseCallBack<List<ServicePackInfo>> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("doctorId", doctorId)
                .putParam("pageIndex", pageIndex)
                .putParam("pageSize", pageSize)
                .setUrl("service-package/servicePackage/assistant/getServicePackageList");
        reqLife.doAsynRequest(builder, back);
    }

}
