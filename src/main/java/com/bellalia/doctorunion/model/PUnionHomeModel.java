/*
 * Gathers the data for a union home page: union details, attention status and
 * attention/unattention actions, dissolved-union details, share data, doctors, patient groups,
 * service packs and several Boolean checks. Each method builds one request and hands it, with the
 * caller's callback, to reqLife, so the calls are independent and can be issued in any order.
 * Several methods pick a guest endpoint when the login service reports a guest session, and they
 * re-check that state on every call.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.PUnionHomeContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorByTypeInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.router.proxy.CommonPaths;

import java.util.List;

public class PUnionHomeModel extends BaseModel implements PUnionHomeContract.IModel {
    @Override
    public void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> back) {
        String url = null;
        // Guest and signed-in users read union details from different base paths. The union id is
        // appended as a path segment, giving base + "/" + unionId.
        if (CommonPaths.Services_Login.navigation().isGuest()) {
            url = UnionConstants.GUEST_PATIENT_UNION_INFO;
        } else {
            url = UnionConstants.PATIENT_UNION_INFO;
        }
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl(url + "/" + unionId);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void isAttention(String unionId, ResponseCallBack<Boolean> back) {
        // unionId is a query parameter here, unlike getUnionInfo, which puts it in the path. The
        // answer arrives as a Boolean.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).setUrl(UnionConstants.PATIENT_IS_ATTENTION);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void attentionUnion(String unionId, ResponseCallBack<Boolean> back) {
        // attentionUnion and unAttentionUnion differ only in their endpoint constant. Both use GET
        // with unionId and report a Boolean.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).setUrl(UnionConstants.PATIENT_ATTENTION);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void unAttentionUnion(String unionId, ResponseCallBack<Boolean> back) {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).setUrl(UnionConstants.PATIENT_UN_ATTENTION);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getDissolveUnionInfo(String unionId, ResponseCallBack<DissolveInfo> back) {
        // Dissolved-union details have no guest variant. The id is appended to the path, so "u9"
        // requests deletedUnionDetails/u9.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl("doctor-union/unions/deletedUnionDetails/" + unionId);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getShareUnionInfo(String unionId, ResponseCallBack<ShareInfo> back) {
        // Share data is requested for the pair of unionId and the user id stored in DcUserDB.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).putParam("userId", DcUserDB.getUserId())
                .setUrl(UnionConstants.GET_UNION_SHARE_INFO);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getDoctorList(String unionId, ResponseCallBack<DoctorByTypeInfo> back) {
        String url = null;
        // Guest and signed-in doctor lists come from sibling paths, and both requests carry the
        // stored user id from DcUserDB alongside unionId.
        if (CommonPaths.Services_Login.navigation().isGuest()) {
            url = "doctor-union/guest/union/members/queryMyDoctorByUnionIdAndFollow";
        } else {
            url = "doctor-union/union/members/queryMyDoctorByUnionIdAndFollow";
        }
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("userId", DcUserDB.getUserId()).putParam("unionId", unionId)
                .setUrl(url);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getPatientGroupList(String columnId, ResponseCallBack<PatientGroupInfo> back) {
        String url = null;
        // Groups are looked up by column id, not union id. Only the path differs between guest and
        // signed-in sessions.
        if (CommonPaths.Services_Login.navigation().isGuest()) {
            url = "patient-chat/guest/detailByColumnId";
        } else {
            url = "patient-chat/group/union/detailByColumnId";
        }
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("columnId", columnId).setUrl(url);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getJoinGroupStatus(String imGroupId, ResponseCallBack<JoinGroupInfo> back) {
        // Sets no HTTP method and has no guest branch. The same request is built in
        // PatientGroupDetailModel and PatientGroupListModel.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("imGroupId", imGroupId)
                .setUrl("patient-chat/group/joinGroup");
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getServiceList(String unionId, ResponseCallBack<List<UnionServiceInfo>> back) {
        String url = null;
        // isShow is always sent as true, so callers cannot request packs with any other isShow
        // value.
        if (CommonPaths.Services_Login.navigation().isGuest()) {
            url = "pack/guest/union/getPacksByPatientApp";
        } else {
            url = "pack/union/getPacksByPatientApp";
        }
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).putParam("isShow", true)
                .setUrl(url);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void hasPsoriasisDoctor(String unionId, ResponseCallBack<Boolean> back) {
        // Boolean check per union against a constant endpoint, with no guest variant.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId).setUrl(UnionConstants.HAS_PSORIASIS_DOCTOR);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void isDoctorInUnion(String unionId, String doctorId, ResponseCallBack<Boolean> back) {
        // Checks one doctor against one union and reports a Boolean. No guest endpoint exists for
        // this call.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl("doctor-union/union/members/isUnionMember")
                .putParam("unionId", unionId).putParam("doctorId", doctorId);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void unionHasOpenReport(ResponseCallBack<Boolean> back) {
        // Sends no parameters at all. The endpoint is fixed, and its Boolean reply comes back
        // through back.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl("member-manage/diseaseLabelAuth/unionHasOpenReport");
        reqLife.doAsynRequest(builder, back);
    }

}
