/*
 * Builds and sends the union member-management requests: paged member lists, member removal, role
 * changes, circle members and the founder lookup. Each method fills a RequestBean builder with
 * parameters and an endpoint. It then passes the builder and the caller's callback to the
 * inherited reqLife.doAsynRequest, so results arrive through that callback and not as return
 * values. The class holds no state of its own.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.UnionMemberManageContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionMemberManageModel extends BaseModel implements UnionMemberManageContract.IModel {

    // 获取圈子成员列表
    @Override
    public void getUnionMemberList(String unionId, int page, int size, String doctorName, ResponseCallBack<List<UnionMemberInfo>> listener) {
        // page and size become strings by concatenation, so page 0 with size 20 is sent as "0" and
        // "20". patientUserId is always sent empty, and no method is set, so the builder's default
        // applies.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("pageIndex", page + "")
                .putParam("pageSize", size + "")
                .putParam("unionId", unionId)
                .putParam("name", doctorName)
                .putParam("patientUserId", "")
                .setUrl(UnionConstants.GET_UNION_MEMBER_LIST);
        reqLife.doAsynRequest(builder, listener);
    }

    /**
     * This overload adds the integer type, sent as text (type 3 becomes "3"), and targets a
     * different members endpoint from the version above.
     */
    @Override
    public void getUnionMemberList(String unionId, int page, int size, String doctorName, int type, ResponseCallBack<List<UnionMemberInfo>> listener) {
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("pageIndex", page + "")
                .putParam("pageSize", size + "")
                .putParam("unionId", unionId)
                .putParam("name", doctorName)
                .putParam("type", type + "")
                .setUrl("doctor-union/union/members/findmanage");
        reqLife.doAsynRequest(builder, listener);
    }

    @Override
    public void deleteUnionMember(String unionId, String userIds, ResponseCallBack<Boolean> listener) {
        // userIds is forwarded unchanged under the key memberIds, so the caller's joined format
        // must be what the server expects.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("unionId", unionId)
                .putParam("memberIds", userIds)
                .setUrl("doctor-union/union/members/delete");
        reqLife.doAsynRequest(builder, listener);
    }

    @Override
    public void operationRoleMember(String unionId, String userIds, int role, ResponseCallBack<Boolean> listener) {
        // The same kind of id string goes under doctorIds here, not memberIds, and role is sent as
        // the text value of type.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("unionId", unionId)
                .putParam("doctorIds", userIds)
                .putParam("type", role + "")
                .setUrl("doctor-union/union/members/manage");
        reqLife.doAsynRequest(builder, listener);
    }

    @Override
    public void getCircleMasterList(String unionId, ResponseCallBack<List<NewMemberInfo>> listener) {
        // This is an explicit GET: the union id is sent under the key circleId and type is fixed
        // at "2".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("circleId", unionId)
                .putParam("type", "2")
                .setUrl("doctor-union/circle/getCircleAllUser");
        reqLife.doAsynRequest(builder, listener);
    }

    @Override
    public void getLeaderInfo(String unionId, ResponseCallBack<UnionMemberInfo> listener) {
        // This is a GET with only the union id, and the callback receives a single UnionMemberInfo
        // rather than a list.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl("doctor-union/union/members/founder");
        reqLife.doAsynRequest(builder, listener);
    }
}
