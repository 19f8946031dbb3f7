/*
 * Sends the two member-management requests behind a membership list: one loads the members of one
 * type under an owner, and one removes one patient from that list. Both are GET queries whose
 * results go to the supplied callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.MembershipListContract;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class MembershipListModel extends BaseModel implements MembershipListContract.IModel {
    @Override
    public void getMembershipList(int memberType, String belongTo, ResponseCallBack<List<MembershipApplyInfo>> back) {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("belongTo", belongTo).putParam("memberType", memberType)
                .setUrl("member-manage/member/getMemberList");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void exitMembership(int memberType, String belongTo, String patientId, ResponseCallBack<Boolean> back) {
        // Removal takes the same belongTo and memberType pair that getMembershipList takes, plus
        // patientId, and the callback receives a Boolean.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("patientId", patientId).putParam("belongTo", belongTo)
                .putParam("memberType", memberType)
                .setUrl("member-manage/member/deleteMember");
        reqLife.doAsynRequest(builder, back);
    }
}
