/*
 * Builds the login module's server URLs on demand. Each getter asks AppConfig.getEnvi for the
 * environment base, using the application instance and AppConfig.proEnviIp, and then appends a
 * path. No URL is stored, so each call reflects whatever base getEnvi returns at that moment.
 * Business endpoints sit under "/health/", while the two H5 page getters append their page path
 * straight to the base.
 */
package com.bellalia.patient.login.utils;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaApplication;

public class PatientLoginUrlConstants {

    /**
     * Returns the base followed by "/health/". Because of the trailing slash, the paths appended
     * below start without one; for example, base B gives B/health/sms/common/sendSMSCode.
     */
    private static final  String getVerifyCodeService(){
        return AppConfig.getEnvi(BellaLiaApplication.getUniqueInstance(), AppConfig.proEnviIp)
                .concat("/health/");
    }

    /**
     * Used by VerifyCodeComposite for SMS codes; getVoiceCode below serves its voice requests.
     */
    public static String getSendAuthCode() {
        return getVerifyCodeService() + "sms/common/sendSMSCode";
    }

    /**
     * This is a bare relative path; unlike the getters, it is not joined to any base here.
     */
    public static final String AUTH2_GUEST_LOGIN_AUTO = "auth2/v2/guest/login/auto";

    public static String getVoiceCode() {
        return getVerifyCodeService() + "sms/common/sendVoiceCode";
    }

    public static String getIsBindWechat() {
        return getVerifyCodeService() + "user/isBindWechat";
    }

    /**
     * The page addresses here and in getPrivacyPolicy are joined to the base without the /health/
     * segment.
     */
    public static String getServiceArticel() {
        return AppConfig.getEnvi(BellaLiaApplication.getUniqueInstance(), AppConfig.proEnviIp)
                + "/patientWechat/web/h5/patient.html";
    }

    public static String getPrivacyPolicy() {
        return AppConfig.getEnvi(BellaLiaApplication.getUniqueInstance(), AppConfig.proEnviIp)
                + "/patientWechat/web/h5/privacyClause.html";
    }

    /**
     * Builds the same string as getVerifyCodeService: the base followed by "/health/".
     */
    private static final  String getLoginBusinessService(){
        return AppConfig.getEnvi(BellaLiaApplication.getUniqueInstance(), AppConfig.proEnviIp)
                .concat("/health/");
    }

    public static String getVerifyTelephone() {
        return getLoginBusinessService() + "user/sms/verify/telephone";
    }

    public static String getVerifyCode(){
        return getVerifyCodeService()+"sms/common/nologin/verify/verifyRandomCode";
    }

    public static String userRegister() {
        return getLoginBusinessService() + "user/register";
    }

    /**
     * 获取登录接口
     */
    public static final String getUserLogin() {
        return getLoginBusinessService() + "user/login";
    }

    /**
     * Called by LoginHelper.checkStatusForUpdate for its token check; base B gives
     * B/health/user/login/auto.
     */
    public static String getUserLoginAuto() {
        return getLoginBusinessService() + "user/login/auto";
    }

    public static String getIdentifyCodeLogin(){
        return getLoginBusinessService()+"user/loginByCaptcha";
    }
    public static final String getWechatLogin() {
        return getLoginBusinessService() + "user/nologin/loginByWeChat";
    }

    public static final String getWechatStatus() {
        return getLoginBusinessService() + "user/nologin/getWeChatStatus";
    }

    public static final String unBindAndBindNew() {
        return getLoginBusinessService() + "user/nologin/unBindAndBindNew";
    }

    public static String getResetPassword() {
        return getLoginBusinessService() + "user/resetPassword";
    }

    public static String setPassword() {
        return getLoginBusinessService() + "user/setPasswordWithoutCode";
    }

    public static String updateUserPassword() {
        return getLoginBusinessService() + "user/updateUserPassword";
    }

    public static String validatePassword() {
        return getLoginBusinessService() + "user/validatePassword";
    }

    public static String updateTel() {
        return getLoginBusinessService() + "user/updateTel";
    }

    public static String setRingConfig() {
        return getLoginBusinessService() + "user/setRingConfig";
    }

    public static String getRingConfig() {
        return getLoginBusinessService() + "user/getRingConfig";
    }

    public static String updateUserInfo() {
        return getLoginBusinessService() + "user/updateUserInfo";
    }

    /**
     * 病情列表
     */
    public static final String getDiseaseList(){
        return getLoginBusinessService() + "user/followDiseases";
    }

    /**
     * 取消关注
     */
    public static final String deleteDisease(){
        return getLoginBusinessService()+"user/delFollowDisease";
    }

    /**
     * 添加关注
     */
    public static final String addDisease(){
        return getLoginBusinessService()+"user/addFollowDisease";
    }

    /**
     * 病家的获取
     */
    public static final String getMyFamilyMember(){
        return getLoginBusinessService()+"user/findByUserId";
    }

    /**
     * 病家的添加
     */
    public static final String addMyFamilyMember(){
        return getLoginBusinessService()+"user/addMember";
    }

    /**
     * 病家管理修改
     */
    public static final String updateMyFamilyMember(){
        return getLoginBusinessService()+"user/updateMember";
    }

    /**
     * 病家删除
     */
    public static final String deleteMyFamilyMember(){
        return getLoginBusinessService()+"user/delMember";
    }

}
