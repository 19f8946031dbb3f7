/*
 * Router service exposing guest status, a login prompt for guests, local updates of the signed-in
 * user's own profile fields, and doctor-invite details.
 */
package com.bellalia.router.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 登录组件提供的服务: 游客判断与本人资料的本地更新
 */
public interface LoginServices extends IProvider {

    boolean isGuest();

    /** 游客时打开登录页并返回 true */
    boolean checkGuestLogin(Context context);

    void updateSelfUserName(String name);

    void updateSelfUserRealName(String name);

    void updateSelfSex(String sex);

    void updateSelfBirthday(String birthday);

    void updateSelfArea(String province, String city);

    /**
     * Sets the head image, name, sex, birthday and area in one call, with area here as one string,
     * unlike the province and city of updateSelfArea.
     */
    void updateSelfBasic(String headUrl, String name, String sex, String birthday, String area);

    /** 是否由医生邀请注册 */
    boolean patientSourceIsDoctorInvite();

    /** 邀请医生 id, 不是医生邀请时为空串 */
    String getDoctorInviteId();
}
