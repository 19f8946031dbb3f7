/*
 * Builds and sends the two network requests behind the recommended union list: a paged list fetch
 * and a follow request for a single union. Both put their parameters into a RequestBean builder
 * and hand it to the inherited reqLife, which runs it asynchronously and reports back through the
 * caller's callback.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.contract.RecommendUnionListContract;

import java.util.List;

public class RecommendUnionListModel extends BaseModel
        implements RecommendUnionListContract.IModel {
    @Override
    public void getUnionList(int pageIndex, int pageSize, ResponseCallBack<List<DoctorUnionInfo>> responseCallBack) {
        // The path is chosen on every call, so a guest who logs in gets the non-guest path on the
        // next page load.
        String url = LoginHelper.isGuest() ?
                "/doctor-union/guest/patient/unions" : "/doctor-union/patient/unions";
        RequestBean.Builder builder = RequestBean
                .builder()
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl(url);
        reqLife.doAsynRequest(builder, responseCallBack);
    }

    @Override
    public void attentionUnion(String unionId, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean
                .builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(UnionConstants.PATIENT_ATTENTION);
        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
