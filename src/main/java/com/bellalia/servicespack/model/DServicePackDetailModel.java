/*
 * Fetches a single service pack by its id for the doctor-side detail screen, with a second variant
 * under the assistant endpoint path. Each method builds a GET request and hands it, with the
 * caller's callback, to the inherited reqLife helper.
 */
package com.bellalia.servicespack.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.contract.DServicePackDetailContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;

public class DServicePackDetailModel extends BaseModel implements DServicePackDetailContract.IModel {

    @Override
    public void getServicePackInfo(String packageId, ResponseCallBack<ServicePackInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("packageId", packageId)
                .setUrl("service-package/servicePackage/getServicePackageById");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getHServicePackInfo(String packageId, ResponseCallBack<ServicePackInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("packageId", packageId)
                .setUrl("service-package/servicePackage/assistant/getServicePackageById");
        reqLife.doAsynRequest(builder, back);
    }

}
