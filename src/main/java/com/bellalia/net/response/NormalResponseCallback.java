package com.bellalia.net.response;

import android.text.TextUtils;

import com.bellalia.net.bean.ResponseBean;

/**
 * Splits replies by resultCode: 1 goes to onSuccessful(json, data), any other code to onFailure
 * with the server's message.
 */
public abstract class NormalResponseCallback<T> extends SimpleResponseCallback<T> {

    @Override
    public void onSuccessful(String json, ResponseBean<T> bean) {
        if (bean != null && bean.resultCode == 1) {
            onSuccessful(json, bean.data);
        } else if (bean != null) {
            onFailure(bean.resultCode, TextUtils.isEmpty(bean.resultMsg) ? bean.detailMsg : bean.resultMsg, json, bean);
        } else {
            onFailure(-1, null, json, null);
        }
    }

    public void onSuccessful(String json, T data) {
    }
}
