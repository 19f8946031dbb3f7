/*
 * Supplies the network calls behind the patient-facing union home screen. These cover union
 * details, recommended topics and services, follow state, membership checks, dissolved-union
 * details, symptoms, share data, service info, patient groups and group joining. Several calls
 * first ask the login service whether the current user is a guest and, if so, use a guest
 * endpoint, so guests and signed-in users reach different paths for the same data. Each method
 * passes its builder and the caller's callback to reqLife.doAsynRequest. The class has no fields,
 * so the guest check runs again on every such call.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.UnionPatientHomeContract;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.doctorunion.model.bean.CommendTopicInfo;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.router.proxy.CommonPaths;

import java.util.List;

public class UnionPatientHomeModel extends BaseModel implements UnionPatientHomeContract.IModel {
    @Override
    public void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> back) {
        // The union id is appended as a path segment, so an id of "42" with path P requests P/42,
        // and no query parameters are sent.
        String path = CommonPaths.Services_Login.navigation().isGuest() ? UnionConstants.GUEST_PATIENT_UNION_INFO : UnionConstants.PATIENT_UNION_INFO;
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl(path + "/" + unionId);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getCommendTopicList(String unionId, ResponseCallBack<List<CommendTopicInfo>> back) {
        // After choosing the guest or regular endpoint, the union id is sent under the key
        // platformId, with topCount fixed at "2".
        String path = CommonPaths.Services_Login.navigation().isGuest() ?
                UnionConstants.GUEST_PATIENT_COMMEND_TOPIC_LIST : UnionConstants.PATIENT_COMMEND_TOPIC_LIST;
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("platformId", unionId)
                .putParam("topCount", "2")
                .setUrl(path);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getCommendServiceList(String unionId, int pageNum, ResponseCallBack<List<CommendServiceInfo>> back) {
        // Only unionId is sent to the chosen guest or regular endpoint.
        String path = CommonPaths.Services_Login.navigation().isGuest() ?
                UnionConstants.GUEST_PATIENT_COMMEND_SERVICE : UnionConstants.PATIENT_COMMEND_SERVICE;
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(path);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void isAttention(String unionId, ResponseCallBack<Boolean> back) {
        // The follow check, follow and unfollow calls share a shape: a GET carrying only unionId,
        // with a single endpoint and no guest variant.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(UnionConstants.PATIENT_IS_ATTENTION);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void attentionUnion(String unionId, ResponseCallBack<Boolean> back) {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(UnionConstants.PATIENT_ATTENTION);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void unAttentionUnion(String unionId, ResponseCallBack<Boolean> back) {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(UnionConstants.PATIENT_UN_ATTENTION);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void isMembership(String unionId, String userId, ResponseCallBack<Boolean> back) {
        // The user id goes under the key userID with a capital ID, while hasMembership below uses
        // userId. The keys differ per endpoint and should be kept as they are.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("userID", userId)
                .setUrl(UnionConstants.IS_MEMBERSHIP);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void hasMembership(String unionId, String userId, ResponseCallBack<Boolean> back) {
        // Here the union id goes under belongTo, and memberType is passed as the integer 1 rather
        // than a string.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("belongTo", unionId)
                .putParam("userId", userId)
                .putParam("memberType", 1)
                .setUrl(UnionConstants.ALL_TYPE_HAS_MEMBERSHIP);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getDissolveUnionInfo(String unionId, ResponseCallBack<DissolveInfo> back) {
        // The union id is part of the path, not a query parameter.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .setUrl("doctor-union/unions/deletedUnionDetails/" + unionId);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getSymptomData(String unionId, ResponseCallBack<List<SymptomInfo>> back) {
        // No method is set here, so the builder's default applies.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("unionId", unionId)
                .setUrl(UnionConstants.GET_CURRENT_RECOMMEND_SYMPTOM_LIST);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getShareUnionInfo(String unionId, ResponseCallBack<ShareInfo> back) {
        // The user id is read from DcUserDB when the call runs instead of being passed in, so the
        // request uses whichever user is stored at that moment.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("userId", DcUserDB.getUserId())
                .setUrl(UnionConstants.GET_UNION_SHARE_INFO);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getUnionServiceInfo(String unionId, ResponseCallBack<List<UnionServiceInfo>> back) {
        // The guest check selects the endpoint, while the request itself is the same for both.
        String path = CommonPaths.Services_Login.navigation().isGuest() ?
                UnionConstants.GUEST_GET_UNION_SERVICE_INFO : UnionConstants.GET_UNION_SERVICE_INFO;
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(path);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getPatientGroupList(String unionId, ResponseCallBack<List<PatientGroupInfo>> back) {
        // Both group endpoints are literal paths rather than UnionConstants. pageIndex is fixed at
        // "0" and pageSize at "2".
        String path = CommonPaths.Services_Login.navigation().isGuest() ?
                "patient-chat/guest/listUnionGroup4Patient" : "patient-chat/group/union/listUnionGroup4Patient";
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("pageIndex", "0")
                .putParam("pageSize", "2")
                .setUrl(path);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void getJoinGroupStatus(String imGroupId, ResponseCallBack<JoinGroupInfo> back) {
        // This call is keyed by the IM group id rather than the union id, and sets no method.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("imGroupId", imGroupId)
                .setUrl("patient-chat/group/joinGroup");
        reqLife.doAsynRequest(builder, back);
    }

}
