/*
 * Callbacks for a registration's outcome, each given the context it happened in.
 */
package com.bellalia.patient.login.interfaces;

import android.content.Context;

public interface RegisterSuccessAdapter {
    /**
     * 注册成功
     *
     * @param mActivity
     */
    void registerSuccessfully(Context mActivity);
    /**
     * 注册失败
     *
     * @param mActivity
     */
    void registerFailure(Context mActivity);
}
