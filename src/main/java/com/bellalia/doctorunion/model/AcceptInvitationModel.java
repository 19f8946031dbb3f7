/*
 * Builds the network requests behind the union invitation flow: it looks up invitation,
 * application, share and dissolved-union details by id, and it submits a join through three
 * separate endpoints. Each method fills a RequestBean.Builder with a URL made from the id. It then
 * passes the builder and the caller's callback to reqLife, which comes from BaseModel. Results
 * arrive only through that callback, and the class declares no fields of its own, so the calls can
 * be made in any order.
 */
package com.bellalia.doctorunion.model;

import android.text.TextUtils;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.AcceptInvitationContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.InvitationInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.response.ResponseCallBack;

public class AcceptInvitationModel extends BaseModel
        implements AcceptInvitationContract.IModel {

    @Override
    public void getInvitationInfo(String id, ResponseCallBack<InvitationInfo> callBack) {
        // The id is appended directly to GET_INVITATION_INFO, so id "42" gives that constant
        // followed by 42; a null id would append the text null.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_INVITATION_INFO + id);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getApplyInfo(String id, ResponseCallBack<InvitationInfo> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_APPLY_INFO + id);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getShareInfo(String id, ResponseCallBack<InvitationInfo> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_INVITATION_SHARE_INFO + id);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getDissolveUnionInfo(String id, ResponseCallBack<DissolveInfo> callBack) {
        // The path is a literal here rather than a UnionConstants entry, and the result is parsed
        // as DissolveInfo instead of InvitationInfo.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("doctor-union/unions/deletedUnionDetails/"+id);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void applyAddUnionInI(String id, ResponseCallBack<Boolean> callBack) {
        // There is no setMethod call, so the builder's default method applies; the id is
        // substituted into the APPLY_ADD_UNION_INVITATION format string rather than appended.
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl(String.format(UnionConstants.APPLY_ADD_UNION_INVITATION, id));
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void applyAddUnionInA(String id, ResponseCallBack<Boolean> callBack) {
        // This works the same way as applyAddUnionInI, but it uses the APPLY_ADD_UNION_APPLY
        // format string.
        RequestBean.Builder builder = RequestBean.builder()
                .setUrl(String.format(UnionConstants.APPLY_ADD_UNION_APPLY, id));
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void applyAddUnionInS(String id,String joinRecordId, ResponseCallBack<Boolean> callBack) {
        RequestParams.Builder paramBuild = new RequestParams.Builder();
        // joinRecordId is optional: a null or empty value skips the parameter, so the request then
        // carries only the id, appended to APPLY_ADD_UNION_SHARE.
        if(!TextUtils.isEmpty(joinRecordId)){
            paramBuild.putParam("joinRecordId",joinRecordId);
        }
        RequestBean.Builder builder = RequestBean.builder()
                .putParams(paramBuild)
                .setUrl(UnionConstants.APPLY_ADD_UNION_SHARE + id);
        reqLife.doAsynRequest(builder, callBack);
    }
}
