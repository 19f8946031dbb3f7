/*
 * Declares the native actions reachable through the light-app bridge types, one method per action.
 * Every method takes a LightAppNativeRequest and a LightAppNativeResponse and returns void. Any
 * result therefore has to travel through the response argument or another side effect, never a
 * return value. Extending IDcBridge means an implementer must also satisfy that interface. Adding
 * a method here forces every implementation to add it too.
 */
package com.bellalia.patientcircle;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;
import com.bellalia.common.lightbridge.callback.IDcBridge;

public interface IPatientBridge extends IDcBridge {
    /**
     * Both picture sources share an identical signature, so an implementation tells them apart
     * only by which method was invoked.
     */
    void getPictureFromCamera(LightAppNativeRequest request, LightAppNativeResponse response);

    void getPictureFromPhotoAlbum(LightAppNativeRequest request, LightAppNativeResponse response);

    void goSelectPatient(LightAppNativeRequest request, LightAppNativeResponse response);

    void goSelectDepartment(LightAppNativeRequest request, LightAppNativeResponse response);

    void toSelectGroup(LightAppNativeRequest request,LightAppNativeResponse response);

    void findDrugs(LightAppNativeRequest request, LightAppNativeResponse response);

    void goDrugServe(LightAppNativeRequest request, LightAppNativeResponse response);

    void toBuyMedicine(LightAppNativeRequest request, LightAppNativeResponse response);

    void toChooseDrugs(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoHealthCourse(LightAppNativeRequest request, LightAppNativeResponse response);

    void logoutPatient(LightAppNativeRequest request, LightAppNativeResponse response);

    void selfManage(LightAppNativeRequest request, LightAppNativeResponse response);

    void noCouponAction(LightAppNativeRequest request, LightAppNativeResponse response);

    void invitationDetails(LightAppNativeRequest request, LightAppNativeResponse response);

    void toJoinMeeting(LightAppNativeRequest request, LightAppNativeResponse response);

    void xgCompleteEvaluation(LightAppNativeRequest request, LightAppNativeResponse response);

    void onlineFeedback(LightAppNativeRequest request,LightAppNativeResponse response);

    void toShareMeeting(LightAppNativeRequest request,LightAppNativeResponse response);

    void toUseCoupon(LightAppNativeRequest request,LightAppNativeResponse response);

    void toGroupChat(LightAppNativeRequest request,LightAppNativeResponse response);

    void createPatientRecord(LightAppNativeRequest request,LightAppNativeResponse response);

    void createMedicalRecordSuccessHandle(LightAppNativeRequest request,LightAppNativeResponse response);

    void toApp(LightAppNativeRequest request,LightAppNativeResponse response);

    /**
     * Opening a new web view and closeWebView below are separate calls, and nothing in this
     * interface ties an open to a later close.
     */
    void openNewWebView(LightAppNativeRequest request,LightAppNativeResponse response);

    /**
     * This is a lookup, yet it returns void, so the device id can only be handed back through the
     * response or another side effect.
     */
    void getDeviceId(LightAppNativeRequest request,LightAppNativeResponse response);
    void viewFullProfile(LightAppNativeRequest request,LightAppNativeResponse response);
    /**
     * Same shape as getDeviceId: a lookup with no return value.
     */
    void getIdentity(LightAppNativeRequest request,LightAppNativeResponse response);
    void toWechat(LightAppNativeRequest request,LightAppNativeResponse response);
    void toQQ(LightAppNativeRequest request,LightAppNativeResponse response);
    void toScan(LightAppNativeRequest request,LightAppNativeResponse response);
    void closeWebView(LightAppNativeRequest request,LightAppNativeResponse response);
    void setTitle(LightAppNativeRequest request,LightAppNativeResponse response);
    void toChooseImage(LightAppNativeRequest request,LightAppNativeResponse response);
    void toHealthCareDetail(LightAppNativeRequest request,LightAppNativeResponse response);
    void toLoginPatient(LightAppNativeRequest request,LightAppNativeResponse response);
    void toMyHealthBeans(LightAppNativeRequest request, LightAppNativeResponse response);
}
