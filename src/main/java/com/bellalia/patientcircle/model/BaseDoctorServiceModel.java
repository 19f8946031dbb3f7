/*
 * Fetches paged lists of doctors for health-care, consulting and drug-renewal packs through the
 * inherited reqLife. Each call checks LoginHelper.isGuest() again to choose the guest or the
 * logged-in path. The result is delivered asynchronously to the callback that was passed in. Page
 * numbers are sent as strings; pageIndex 2 and pageSize 10, for example, become "2" and "10".
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.contract.BaseDoctorServiceContract;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;

import java.util.List;

public class BaseDoctorServiceModel extends BaseModel implements BaseDoctorServiceContract.IModel {
    @Override
    public void getHealthCareList(int pageIndex, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack) {
        // Because the guest check happens on every call, a login made between two calls moves the
        // next request to the logged-in path.
        String url= LoginHelper.isGuest()?"pack/guest/stat/getDoctorGroupByUser":"pack/stat/getDoctorGroupByUser";
        final RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("pageIndex",pageIndex+"")
                .putParam("pageSize",pageSize+"");
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * Uses the same endpoint as getConsultingForUnionList and differs from it only in packType "2"
     * instead of "1".
     */
    @Override
    public void getHealthCareForUnionList(String unionId, int pageIndex, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack) {
        String url= LoginHelper.isGuest()?"pack/guest/stat/findUnionPackDoctors":"pack/stat/findUnionPackDoctors";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("unionId",unionId)
                .putParam("packType","2")
                .putParam("pageIndex",pageIndex+"")
                .putParam("pageSize",pageSize+"");
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * packType "1" picks the consulting packs from the shared findUnionPackDoctors endpoint.
     */
    @Override
    public void getConsultingForUnionList(String unionId, int pageIndex, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack) {
        String url= LoginHelper.isGuest()?"pack/guest/stat/findUnionPackDoctors":"pack/stat/findUnionPackDoctors";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("unionId",unionId)
                .putParam("packType","1")
                .putParam("pageIndex",pageIndex+"")
                .putParam("pageSize",pageSize+"");
        reqLife.doAsynRequest(builder,callBack);

    }

    /**
     * Uses its own renewal endpoint and sends no packType, only the union and the paging values.
     */
    @Override
    public void getDrugServiceForUnionList(String unionId, int pageIndex, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack) {
        String url= LoginHelper.isGuest()?"pack/guest/getRenewalDrugPackDoctorList":"pack/getRenewalDrugPackDoctorList";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("unionId",unionId)
                .putParam("pageIndex",pageIndex+"")
                .putParam("pageSize",pageSize+"");
        reqLife.doAsynRequest(builder,callBack);

    }
}
