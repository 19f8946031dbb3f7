/*
 * Callbacks a screen implements to get WeChat entry results; WXEntryHelper calls only
 * weChatRequestLoginCallback.
 */
package com.bellalia.patient.login.wxapi;

import com.bellalia.patient.login.response.LoginResponse;

public interface WXEntryInterface {
    public void weChatEntrySuccess(String token);

    public void weChatEntryFailed();

    public void weChatRequestLoginCallback(LoginResponse result);
}
