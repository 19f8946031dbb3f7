/*
 * Loads a paged member list for a union, filtered by name, choosing a guest or signed-in endpoint
 * constant by the current login state.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.PatientUnionMemberContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.router.proxy.CommonPaths;

import java.util.List;

public class PatientUnionMemberModel extends BaseModel implements PatientUnionMemberContract.IModel {
    @Override
    public void getNewUnionMemberList(String unionId, int pageIndex, int pageSize, String name,
                                      ResponseCallBack<List<UnionMemberInfo>> back) {
        String url = null;
        // The guest check runs on each call, so a session that signs in between pages switches
        // endpoints for the later pages.
        if (CommonPaths.Services_Login.navigation().isGuest()) {
            url = UnionConstants.GUEST_GET_UNION_MEMBER_LIST;
        } else {
            url = UnionConstants.GET_UNION_MEMBER_LIST;
        }
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("pageIndex", pageIndex + "").putParam("pageSize", pageSize + "")
                .putParam("unionId", unionId).putParam("name", name)
                .putParam("patientUserId", DcUserDB.getUserId())
                .setUrl(url);
        reqLife.doAsynRequest(builder, back);
    }

}
