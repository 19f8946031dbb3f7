package com.bellalia.patient.login.interfaces;

import android.content.Context;

import com.bellalia.patient.login.ui.LoginActivity;

/**
 * Login screen hooks for switching the server IP and handling the back button.
 */
public interface LoginAdapter {
    /**
     * 点击切换ip
     *
     * @param mActivity
     */
    void onClickSwitchIP(Context mActivity);

    /**
     * 更新ip
     *
     * @param ip
     */
    void changePatientIP(String ip);

    /**
     * 进入登录页面返回按钮监听
     *
     * @param mActivity
     */
    void loginOnClickBack(LoginActivity mActivity);
}
