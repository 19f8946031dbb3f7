/*
 * Serves the patient-side service pack detail: one call fetches the pack from the patient
 * endpoint, and another asks whether the doctor has turned on assistant help. Both build GET
 * requests and return through callbacks.
 */
package com.bellalia.servicespack.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.servicespack.contract.PServicePackDetailContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.model.bean.IsDoctorAssistantInfo;

public class PServicePackDetailModel extends BaseModel implements PServicePackDetailContract.IModel {

    @Override
    public void getServicePackInfo(String packageId, ResponseCallBack<ServicePackInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("packageId", packageId)
                .setUrl("service-package/servicePackage/patient/getServicePackageById");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void isOpenHelp(String doctorId, ResponseCallBack<IsDoctorAssistantInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("doctorId", doctorId)
                .setUrl("service-package/servicePackage/getDoctorAssistant");
        reqLife.doAsynRequest(builder, back);
    }

}
