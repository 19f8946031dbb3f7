/*
 * Loads a doctor's home-page data: profile, open service packs, joined unions, follow state,
 * membership, tab bars and report status. Each method builds one RequestBean and hands it to the
 * inherited reqLife with the caller's callback, which receives the result asynchronously. Profile,
 * services, unions and tab bars switch to guest paths when LoginHelper.isGuest() is true. Follow,
 * membership and report calls always use one fixed path.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.TabBarInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.contract.DoctorInfoContract;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;

import java.util.List;

public class DoctorInfoModel extends BaseModel implements DoctorInfoContract.IModel {
    /**
     * userId here is the doctor whose home page is shown.
     */
    @Override
    public void getDoctorInfo(String userId, ResponseCallBack<PatientDoctorInfo> callBack) {
        String url = LoginHelper.isGuest() ? "/health/guest/getDoctorHomePage" : "/health/m/circle/doctor/getDoctorHomePage";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("userId", userId);
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * Lists the doctor's packs across all unions; PatientUnionDoctorModel.getDoctorService narrows
     * this to one union.
     */
    @Override
    public void getDoctorService(String doctorId, ResponseCallBack<List<DoctorOpenService>> callBack) {
        String url = LoginHelper.isGuest() ? "pack/guest/getDoctorUnionAllPacks" : "pack/getDoctorUnionAllPacks";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("doctorId", doctorId);
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * No method is set, so the RequestBean builder's default applies.
     */
    @Override
    public void getJoinUnionList(String doctorId, ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        String url = LoginHelper.isGuest() ? "/doctor-union/guest/myAll" : "/doctor-union/unions/myAll";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setUrl(url)
                .putParam("doctorId", doctorId);
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * Has no guest path, so the caller decides whether to call it for a guest.
     */
    @Override
    public void isAttention(String doctorId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("doctorId", doctorId)
                .setUrl("health/follow/existsFollow");
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * Sends the action string unchanged; PatientUnionDoctorModel passes "cancel" to this same
     * endpoint to unfollow.
     */
    @Override
    public void operationDoctor(String doctorId, String action, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setUrl("health/follow/followDoctor")
                .putParam("doctorId", doctorId)
                .putParam("action", action);
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * Combines the caller's belongTo with the signed-in user's id from DcUserDB and a fixed
     * memberType of 2.
     */
    @Override
    public void hasMembership(String belongTo, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("belongTo", belongTo)
                .putParam("userId", DcUserDB.getUserId())
                .putParam("memberType", 2)
                .setUrl(UnionConstants.ALL_TYPE_HAS_MEMBERSHIP);
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * Fetches the doctor page's tab bars using only the userId; the union-scoped version in
     * PatientUnionDoctorModel also sends unionId.
     */
    @Override
    public void getFragments(String userId, ResponseCallBack<List<TabBarInfo>> callback) {
        String url = LoginHelper.isGuest() ? "/homepage/guest/doctorpage/bars" : "/homepage/doctorpage/bars";
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("userId", userId)
                .setUrl(url);
        reqLife.doAsynRequest(builder, callback);
    }

    /**
     * Asks whether the given patient has a report for this doctor; both ids come from the caller.
     */
    @Override
    public void patientHasReport(String doctorId, String userId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/member-manage/diseaseLabelAuth/patientHasReport")
                .putParam("userId", userId)
                .putParam("doctorId", doctorId);
        reqLife.doAsynRequest(builder, callBack);
    }
}
