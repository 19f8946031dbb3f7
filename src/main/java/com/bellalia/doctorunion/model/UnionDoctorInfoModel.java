/*
 * Supplies three independent reads: a doctor's home page data, the doctor's service packs, and the
 * union list. Each builds a RequestBean and hands it with its callback to the inherited reqLife.
 * No state is shared between them, so they can be called in any order.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.UnionDoctorInfoContract;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDoctorInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionDoctorInfoModel extends BaseModel implements UnionDoctorInfoContract.IModel {
    /**
     * Sends doctorId under the query name userId to the doctor home page endpoint.
     */
    @Override
    public void getDoctorInfo(String doctorId, ResponseCallBack<UnionDoctorInfo> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/health/m/circle/doctor/getDoctorHomePage")
                .putParam("userId", doctorId);

        reqLife.doAsynRequest(builder, responseCallBack);
    }

    @Override
    public void getDoctorService(ResponseCallBack<List<DoctorOpenService>> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.ORDER_PACK_GET_ALL_PACKS);

        reqLife.doAsynRequest(builder, responseCallBack);
    }

    /**
     * Sets no HTTP method, so the builder's default applies. The list of unions comes from a fixed
     * path with no parameters.
     */
    @Override
    public void getGroupServiceList(ResponseCallBack<List<DoctorUnionInfo>> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl("/doctor-union/unions/myAll");

        reqLife.doAsynRequest(builder, responseCallBack);
    }

}
