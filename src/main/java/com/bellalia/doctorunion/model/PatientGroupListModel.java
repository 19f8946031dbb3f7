/*
 * Loads paged patient groups for a union, the unions from the managed-unions endpoint, and join
 * status for an IM group, each through its own callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.PatientGroupListContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class PatientGroupListModel extends BaseModel implements PatientGroupListContract.IModel {
    @Override
    public void getPatientGroupList(String unionId, int pageIndex, int pageSize, ResponseCallBack<List<PatientGroupInfo>> back) {
        // Paging ints become strings, so page 1 of size 10 sends "1" and "10". unionId stays a
        // query parameter.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl("patient-chat/group/union/listUnionGroup4Doctor");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> back) {
        // Only the URL is set, with no method and no parameters, so the reply depends on the
        // endpoint alone.
        RequestBean.Builder builder = RequestBean.builder().setUrl("doctor-union/unions/manager");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getJoinGroupStatus(String imGroupId, ResponseCallBack<JoinGroupInfo> back) {
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("imGroupId", imGroupId)
                .setUrl("patient-chat/group/joinGroup");
        reqLife.doAsynRequest(builder, back);
    }
}
