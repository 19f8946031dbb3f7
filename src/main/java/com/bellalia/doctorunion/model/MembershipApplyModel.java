/*
 * Loads one page of MembershipApplyInfo entries through a single GET.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.MembershipApplyContract;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class MembershipApplyModel extends BaseModel implements MembershipApplyContract.IModel {

    @Override
    public void getAllMemberList(int pageIndex, int pageSize, ResponseCallBack<List<MembershipApplyInfo>> callBack) {
        // No user id is sent, only the page numbers as strings, so pageIndex 1 and pageSize 10
        // become "1" and "10".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl("member-manage/unionAuthMember/needAuditListByHomepage");
        reqLife.doAsynRequest(builder, callBack);
    }
}
