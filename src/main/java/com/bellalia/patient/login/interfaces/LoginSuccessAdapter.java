package com.bellalia.patient.login.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * Both methods receive the Intent that carries the login result.
 */
public interface LoginSuccessAdapter {
    /**
     * 登录成功
     * @param mActivity 上下文
     */
    void loginSuccessfully(Context mActivity, Intent data);

    /**
     * 登录失败
     *
     * @param mActivity
     */
    void loginFailure(Context mActivity, Intent data);
}
