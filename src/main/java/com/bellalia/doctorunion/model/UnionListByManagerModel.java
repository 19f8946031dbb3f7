/*
 * Fetches the union list from the manager endpoint. getManageUnionList sets only the URL and
 * leaves the HTTP method to the builder's default. It hands the request to the inherited reqLife,
 * which delivers a list of DoctorUnionInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionListByManagerContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionListByManagerModel extends BaseModel implements UnionListByManagerContract.IModel {
    @Override
    public void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> listResponseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl("doctor-union/unions/manager");

        reqLife.doAsynRequest(builder, listResponseCallBack);
    }
}
