/*
 * Defines the callback contract for HTTP requests: a subclass receives parsed data on success, a
 * business error code and message, or a transport error, with onStart and onComplete hooks around
 * them. The stored Type tells the request helper how to parse the response data.
 */
package com.bellalia.yiyaoren.videomeeting.utils.http;

import android.text.TextUtils;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CommonCallBack<T> {

    private final Type type;

    /**
     * Reads T from the subclass's generic superclass, so this constructor must run from a subclass
     * that fixes T, such as an anonymous new CommonCallBack<Foo>(){}; a raw subclass makes the
     * cast fail.
     */
    public CommonCallBack() {
        Type superClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public CommonCallBack(Type type) {
        this.type = type;
    }

    Type getDataType() {
        return type;
    }

    public abstract void onSuccess(T t, int resultCode, String msg);

    public void onCacheSuccess(T t, int resultCode, String msg) {

    }

    public interface SuccessCallBack<T> {
        public void onSuccess(T t, int resultCode, String msg);
    }

    /**
     * By default shows the url argument as a toast when it is non-empty.
     */
    public void onError(int httpCode, String url, String errorStr, ResponseBean<T> responseBean) {
        if (!TextUtils.isEmpty(url)) {
            ToastUtil.showToast(Utils.getContext(), url);
        }
    }

    public interface ErrorCallBack<T> {
        public void onError(int httpCode, String url, String errorStr, ResponseBean<T> responseBean);
    }

    /**
     * 接口没有错误,返回的业务错误码resultCode 和 msg.
     */
    public void onActionError(int resultCode, String msg) {
        ToastUtil.showToast(Utils.getContext(), msg);
    }

    public void onStart() {

    }

    public interface CompleteCallBack {
        public void onComplete();
    }

    public void onComplete() {
    }
}
