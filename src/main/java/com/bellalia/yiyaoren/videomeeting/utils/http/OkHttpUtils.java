/*
 * Builds a request fluently: pick the method with get, post or delete, add headers, params or a
 * JSON body, then run it either asynchronously through a CommonCallBack or synchronously into a
 * SyncResult. Each instance wraps one RequestBean.Builder, so calls chain on it before an execute
 * method sends it. Responses are parsed with one shared Gson; the body becomes a ResultBase, and
 * only resultCode 1 counts as success, with its data parsed into the caller's type.
 */
package com.bellalia.yiyaoren.videomeeting.utils.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bellalia.dcnet.R;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class OkHttpUtils {

    private static final int GET = 1;
    private static final int POST = 2;
    private static final int PUT = 3;
    private static final int DELETE = 4;

    private RequestBean.Builder builder;
    private Context context;

    private final static Gson GSON = new Gson();

    public static OkHttpUtils get(Context context, String url) {
        return new OkHttpUtils(url, GET, context);
    }

    public static OkHttpUtils post(Context context, String url) {
        return new OkHttpUtils(url, POST, context);
    }

    public static OkHttpUtils delete(Context context, String url) {
        return new OkHttpUtils(url, DELETE, context);
    }

    /**
     * Any method value other than GET or POST, including the PUT constant, builds a DELETE
     * request.
     */
    public OkHttpUtils(String url, int method, Context context) {
        this.context = context;
        switch (method) {
            case GET:
                builder = new RequestBean.Builder().setMethod("GET").setUrl(url);
                break;
            case POST:
                builder = new RequestBean.Builder().setMethod("POST").setUrl(url);
                break;
            case DELETE:
            default:
                builder = new RequestBean.Builder().setMethod("DELETE").setUrl(url);
                break;
        }
    }

    /**
     * Sends the token under both the hyphen and the underscore name, both as headers and as
     * parameters.
     */
    public OkHttpUtils token(String token) {
        this.header("access-token", token)
                .header("access_token", token)
                .params("access-token", token)
                .params("access_token", token);
        return this;
    }

    public OkHttpUtils header(String key, String value) {
        builder.addHeader(key, value);
        return this;
    }


    public OkHttpUtils params(String key, String value) {
        builder.putParam(key, value);
        return this;
    }

    public OkHttpUtils params(String key, int value) {
        builder.putParam(key, value);
        return this;
    }

    public OkHttpUtils params(String key, long value) {
        builder.putParam(key, value);
        return this;
    }

    public OkHttpUtils params(String key, float value) {
        builder.putParam(key, value);
        return this;
    }

    public OkHttpUtils params(String key, double value) {
        builder.putParam(key, value);
        return this;
    }

    public OkHttpUtils params(String key, char value) {
        builder.putParam(key, value);
        return this;
    }

    public OkHttpUtils params(String key, boolean value) {
        builder.putParam(key, value);
        return this;
    }

    /**
     * Copies each entry into the builder; an empty map adds nothing.
     */
    public OkHttpUtils params(Map<String, String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            builder.putParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Serializes the object with the shared Gson and sends the result as the JSON body.
     */
    public OkHttpUtils upJson(Object object) {
        String json = GSON.toJson(object);
        return upJson(json);
    }

    public OkHttpUtils upJson(String json) {
        builder.putParamJson(json);
        return this;
    }

    public <T> OkHttpUtils execute(@NonNull final Class<T> clazz, @NonNull final CommonCallBack.SuccessCallBack<T> success) {
        return execute(clazz, success, null);
    }

    /**
     * Wraps the two callbacks in a CommonCallBack given clazz directly, so no generic-superclass
     * lookup is needed. On error the base toast runs first, then the optional error callback;
     * passing null keeps only the toast.
     */
    public <T> OkHttpUtils execute(@NonNull final Class<T> clazz, @NonNull final CommonCallBack.SuccessCallBack<T> success, final CommonCallBack.ErrorCallBack<T> error) {
        return execute(new CommonCallBack<T>(clazz) {

            @Override
            public void onSuccess(T t, int resultCode, String msg) {
                success.onSuccess(t, resultCode, msg);
            }

            @Override
            public void onError(int httpCode, String url, String errorStr, ResponseBean<T> responseBean) {
                super.onError(httpCode, url, errorStr, responseBean);
                if (error != null) {
                    error.onError(httpCode, url, errorStr, responseBean);
                }
            }
        });
    }

    public <T> OkHttpUtils execute(CommonCallBack<T> callBack) {
        return loadingExecute(callBack);
    }

    /**
     * Blocks the calling thread until the response arrives. Data is parsed into type only when
     * resultCode is 1; any exception is printed and swallowed, leaving the SyncResult with
     * whatever was set before the failure.
     */
    public <T> SyncResult<T> execute(final Type type) {
        final SyncResult<T> syncResult = new SyncResult<>();
        try {
            ResponseBean<String> responseBean = DcNet.with(context).doSynRequest(builder, new RequestBean.TypeAdapter<String>() {
            });
            if (responseBean.resultCode == 1) {
                T data = GSON.fromJson(responseBean.data, type);
                syncResult.setResult(data);
            }
            syncResult.setResultCode(responseBean.resultCode);
            syncResult.setResultMsg(responseBean.resultMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return syncResult;
    }

    /**
     * Calls onStart before sending, then onSuccess, onActionError or onError depending on the
     * outcome, and onComplete when the library reports finish.
     */
    public <T> OkHttpUtils loadingExecute(final CommonCallBack<T> callBack) {

        /**
         * 分为三种情况
         * 1.网络成功 服务端成功
         * 2.网络成功 服务端失败
         * 3.网络失败
         */
        callBack.onStart();
        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<T>() {
            @Override
            public void onSuccessful(String result, ResponseBean<T> responseBean) {
                try {
                    ResultBase resultBase = GSON.fromJson(result, ResultBase.class);
                    // A 404 status in the body is handled as a transport failure; the
                    // network-error text goes in the url slot, so the default onError shows it as
                    // a toast.
                    if (resultBase.getStatus() == 404) {
                        onFailure(404, Utils.getString(R.string.network_error_tips), result, responseBean);
                        return;
                    }
                    if (resultBase.getResultCode() == 1) {
                        // Parses the data with the callback's stored Type, e.g. a List<Item> type
                        // for a CommonCallBack<List<Item>>.
                        T t = GSON.fromJson(resultBase.getData(), callBack.getDataType());
                        callBack.onSuccess(t, resultBase.getResultCode(), resultBase.getResultMsg());
                    } else {
                        callBack.onActionError(resultBase.getResultCode(), resultBase.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(404, Utils.getString(R.string.network_error_tips), result, responseBean);
                }
            }

            @Override
            public void onFailure(int httpCode, String url, String errorStr, ResponseBean<T> responseBean) {
                callBack.onError(httpCode, url, errorStr, responseBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callBack.onComplete();
            }
        });

        return this;
    }
}
