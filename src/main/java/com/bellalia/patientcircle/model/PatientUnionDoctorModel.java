/*
 * Loads a doctor's page in the context of one union: profile, union info, follow state, packs in
 * that union, tab bars and report status. It also follows or unfollows the doctor. Every method
 * builds one RequestBean and passes it to the inherited reqLife with the caller's callback. Most
 * guest checks use LoginHelper.isGuest(), but getUnionInfo asks the login service reached through
 * CommonPaths. The follow, unfollow, follow-check and report calls have no guest variant.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.TabBarInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.contract.PatientUnionDoctorContract;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;
import com.bellalia.router.proxy.CommonPaths;

import java.util.List;

public class PatientUnionDoctorModel extends BaseModel implements PatientUnionDoctorContract.IModel {

    /**
     * Same paths and parameter as DoctorInfoModel.getDoctorInfo.
     */
    @Override
    public void getDoctorInfo(String userId, ResponseCallBack<PatientDoctorInfo> callBack) {
        String url=LoginHelper.isGuest()?"/health/guest/getDoctorHomePage":"/health/m/circle/doctor/getDoctorHomePage";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("userId", userId);
        reqLife.doAsynRequest(builder,callBack);


    }

    /**
     * The guest flag comes from the login service through the router instead of LoginHelper.
     */
    @Override
    public void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> callBack) {
        boolean guest = CommonPaths.Services_Login.navigation().isGuest();
        String url=guest?UnionConstants.GUEST_PATIENT_UNION_INFO: UnionConstants.PATIENT_UNION_INFO;
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url+"/"+unionId);
        reqLife.doAsynRequest(builder,callBack);
    }

    @Override
    public void isAttention(String doctorId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("doctorId", doctorId)
                .setUrl("health/follow/existsFollow");
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * Follows with both doctor and union ids through ATTENTION_UNION_AND_DOCTOR, using GET.
     */
    @Override
    public void attentionUnion(String doctorId, String unionId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder=RequestBean.builder();
        builder.setMethod("GET")
                .putParam("doctorId",doctorId)
                .putParam("unionId",unionId)
                .setUrl(UnionConstants.ATTENTION_UNION_AND_DOCTOR);
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * Unfollowing uses the plain followDoctor endpoint with action "cancel" and no union id, and
     * leaves the method at the builder's default.
     */
    @Override
    public void unAttentionUnion(String doctorId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder=RequestBean.builder();
        builder.setUrl("health/follow/followDoctor")
                .putParam("doctorId",doctorId)
                .putParam("action","cancel");
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * Lists only the packs the doctor offers inside the given union.
     */
    @Override
    public void getDoctorService(String unionId, String doctorId, ResponseCallBack<List<DoctorOpenService>> callBack) {
        String url=LoginHelper.isGuest()?"pack/guest/getDoctorUnionPacks":"pack/getDoctorUnionPacks";
        RequestBean.Builder builder=RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("unionId",unionId)
                .putParam("doctorId",doctorId);
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * The tab bar request carries unionId next to userId, so the server can scope the tabs to the
     * union.
     */
    @Override
    public void getFragments(String unionId,String userId, ResponseCallBack<List<TabBarInfo>> callback) {
       String url = LoginHelper.isGuest()?"/homepage/guest/doctorpage/bars":"/homepage/doctorpage/bars";
        RequestBean.Builder builder=RequestBean.builder()
                .setMethod("GET")
                .putParam("userId",userId)
                .putParam("unionId",unionId)
                .setUrl(url);
        reqLife.doAsynRequest(builder,callback);
    }

    /**
     * Same request as DoctorInfoModel.patientHasReport.
     */
    @Override
    public void patientHasReport(String doctorId, String userId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder=RequestBean.builder()
                .setMethod("GET")
                .setUrl("/member-manage/diseaseLabelAuth/patientHasReport")
                .putParam("userId",userId)
                .putParam("doctorId",doctorId);
        reqLife.doAsynRequest(builder,callBack);
    }
}
