/*
 * Fetches the union lists shown to a doctor: managed, joined, recommended, related by pack type,
 * paged, and ranked. Each call builds one RequestBean and passes it, with a
 * list-of-DoctorUnionInfo callback, to the inherited reqLife helper. The user-scoped calls read
 * the id from DcUserDB at request time.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.DoctorUnionListContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class DoctorUnionListModel extends BaseModel implements DoctorUnionListContract.IModel {

    @Override
    public void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        // Neither this call nor getJoinUnionList sets a method or any parameters, so both rely on
        // the builder's defaults.
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl("doctor-union/unions/manager");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getJoinUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl("/doctor-union/unions/join");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getRecommendUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("userID", DcUserDB.getUserId())
                .setUrl("doctor-union/unions/recommendUnions");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getOpenHealthCareUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        // packType is fixed at 2 and pageSize at "10000", and the caller has no way to change
        // either value.
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl("/doctor-union/unions/myUnionRelate")
                .putParam("userID", DcUserDB.getUserId())
                .putParam("packType", 2)
                .putParam("pageSize", "10000");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getAllUnionList(int pageIndex, int pageSize, ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        // The paged overload sends page numbers as strings, so pageIndex 1 becomes "1". No method
        // is set, so the builder's default applies.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("userID", DcUserDB.getUserId())
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl(UnionConstants.GET_ALL_UNION_LIST);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getAllUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        // The unpaged overload is a GET keyed by doctorId against the rank URL from
        // UnionConstants, which is a different endpoint from the paged overload's.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("doctorId", DcUserDB.getUserId())
                .setUrl(UnionConstants.GET_UNION_LIST_RANK);
        reqLife.doAsynRequest(builder, callBack);
    }
}
