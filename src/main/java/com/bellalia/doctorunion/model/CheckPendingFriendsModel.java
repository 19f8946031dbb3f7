/*
 * Drives the review of a union's pending join applications: getApplyList loads them, optionally
 * filtered by name, and agree or refuse acts on one application by its id. Each call is a separate
 * request handed to reqLife with its callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.CheckPendingFriendsContract;
import com.bellalia.doctorunion.model.bean.JoinRecordAuditListResultInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class CheckPendingFriendsModel extends BaseModel
        implements CheckPendingFriendsContract.IModel {

    /**
     * 查询待审核申请
     */
    @Override
    public void getApplyList(String unionId, String name,ResponseCallBack<JoinRecordAuditListResultInfo> callBack) {
        // unionId fills the %s in the path, so union 7 requests
        // doctor-union/join-records/apply/union/7/pending-approval-list.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("name", name)
                .setUrl(String.format("doctor-union/join-records/apply/union/%s/pending-approval-list", unionId));
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 同意申请
     */
    @Override
    public void agree(String id, int joinType, ResponseCallBack<Boolean> collBack) {
        // Only the record id reaches the server, and it goes inside the path; with no setMethod
        // call the builder's default method applies.
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl(String.format("doctor-union/join-records/apply/%s/confirm", id));
        reqLife.doAsynRequest(builder, collBack);
    }

    /**
     * 拒绝申请
     */
    @Override
    public void refuse(String id, int joinType, ResponseCallBack<Boolean> collBack) {
        // Built the same way as agree, differing only in the final path segment, refuse.
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl(String.format("doctor-union/join-records/apply/%s/refuse", id));
        reqLife.doAsynRequest(builder, collBack);
    }
}
