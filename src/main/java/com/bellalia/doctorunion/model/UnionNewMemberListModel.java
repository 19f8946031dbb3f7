/*
 * Fetches pages of newly joined members, either for one union or with no union id at all. It
 * builds request beans and passes them with the caller's callback to reqLife.doAsynRequest.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionNewMemberListContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionNewMemberListModel extends BaseModel implements UnionNewMemberListContract.IModel {

    @Override
    public void getNewMemberList(String unionId, int page, int size, ResponseCallBack<List<NewMemberInfo>> listener) {

        // This is an explicit GET with the union id as a parameter, and page 1 with size 10 is
        // sent as "1" and "10".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", page + "")
                .putParam("pageSize", size + "")
                .putParam("unionId", unionId)
                .setUrl("doctor-union/joins/new/");
        reqLife.doAsynRequest(builder, listener);
    }

    @Override
    public void getNewMemberList(int page, int size, ResponseCallBack<List<NewMemberInfo>> listener) {

        // With no union id, the request goes to a different endpoint and sets no method, leaving
        // the builder's default.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("pageIndex", page + "")
                .putParam("pageSize", size + "")
                .setUrl("doctor-union/joins/allJoinDoctorsList");
        reqLife.doAsynRequest(builder, listener);
    }

}
