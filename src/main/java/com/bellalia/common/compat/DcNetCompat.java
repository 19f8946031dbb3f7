/*
 * Adapts three older request styles to the DcNet client. Each method builds a RequestParams
 * builder from the caller's headers, JSON body and key-value parameters, adds the access token and
 * the device tag both as headers and as parameters, and then sends a RequestBean.
 * SyncHttpClient_sendRequest blocks and returns the response string. QuiclyHttpUtils_request and
 * MyHttpClient_post send asynchronously. Their anonymous callbacks parse the raw body in
 * onWorkThreadHandle, keep the result in a field and read that field later in onSuccessful or
 * onFailure, so the parse step has to run first for a result to be reported.
 */
package com.bellalia.common.compat;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.R;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.CacheControl;

import org.apache.http.Header;

public class DcNetCompat {

    /**
     * Control keys that a caller puts into the parameter map of QuiclyHttpUtils_request; they are
     * read there and removed before the remaining entries are sent as request parameters.
     */
    private static final String CACHE = "quiclyhttputils_cache";
    private static final String CACHE_FIRST = "quiclyhttputils_cache_first";
    private static final String CACHE_TIME = "quiclyhttputils_cache_time";
    private static final String REQUEST_JSON = "quiclyhttputils_request_json";
    private static final String REQUEST_HEADER = "quiclyhttputils_request_header";
    private static final String REQUEST_METHOD = "quiclyhttputils_request_method";
    private static final String CALLBACK_THREAD = "quiclyhttputils_callback_thread";

    /**
     * Sends synchronously and returns whatever doSynRequest returns. The method string is passed
     * through unchanged, unlike QuiclyHttpUtils_request, which maps its option to POST or GET.
     */
    public static String SyncHttpClient_sendRequest(String url, Header[] headers, com.bellalia.common.http.RequestParams params, String json, String method) {
        com.bellalia.net.bean.RequestParams.Builder requestBuilder = com.bellalia.net.bean.RequestParams.builder();

        if(headers!=null){
            for (Header header : headers) {
                requestBuilder.addHeader(header.getName(),header.getValue());
            }
        }
        // The token is read at call time, so each request carries the token current at that
        // moment.
        requestBuilder.addHeader("access-token", JumpHelper.method.getToken());
        requestBuilder.addHeader("device", "android");
        if(!TextUtils.isEmpty(json)){
            requestBuilder.applicationJson(json);
        }
        if(params!=null){
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                // Entries with an empty key or a null value are skipped; every other value is sent
                // through String.valueOf.
                if(!TextUtils.isEmpty(entry.getKey())&&entry.getValue()!=null) {
                    requestBuilder.putParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The token and device are sent again as parameters named access_token and device, in
        // addition to the headers added above.
        requestBuilder.putParam("access_token", JumpHelper.method.getToken());
        requestBuilder.putParam("device", "android");
        RequestBean.Builder builder = RequestBean.builder().setUrl(url)
                .setMethod(method)
                .setParams(requestBuilder);
        return DcNet.with(BellaLiaApplication.getUniqueInstance()).doSynRequest(builder);
    }

    public static <T extends BaseResponse> void QuiclyHttpUtils_request(String baseUrl, Map<String, ?> reqParams, final Class<T> responseClass, final QuiclyHttpUtils.Callback<T> callback){
        // Each flag needs the value's string form to equal "true" exactly. Boolean.TRUE or the
        // string "true" turn it on, while "TRUE", false or a missing key leave it off.
        boolean cache = reqParams != null && TextUtils.equals(String.valueOf(reqParams.get(CACHE)), "true");
        boolean cacheFirst = reqParams != null && TextUtils.equals(String.valueOf(reqParams.get(CACHE_FIRST)), "true");

        String requestJson = reqParams == null ? null : (String) reqParams.get(REQUEST_JSON);
        Header[] headers = reqParams == null ? null : (Header[]) reqParams.get(REQUEST_HEADER);
        // Requests default to POST: only a value whose string form is "get" in any case, such as
        // "GET", selects GET, and a null map or a missing key gives POST.
        boolean isPost = reqParams == null || !"get".equalsIgnoreCase(String.valueOf(reqParams.get(REQUEST_METHOD)));
        // An optional second callback, called from onWorkThreadHandle right after parsing.
        final QuiclyHttpUtils.Callback threadCallBack = reqParams == null ? null : (QuiclyHttpUtils.Callback) reqParams.get(CALLBACK_THREAD);

        // The control keys are removed from the caller's own map, so the map no longer holds them
        // after this call. Without the removal, the loop below would send them as ordinary
        // parameters.
        if (reqParams != null) {
            reqParams.remove(CACHE);
            reqParams.remove(CACHE_FIRST);
            reqParams.remove(REQUEST_JSON);
            reqParams.remove(REQUEST_HEADER);
            reqParams.remove(REQUEST_METHOD);
            reqParams.remove(CALLBACK_THREAD);
        }
        com.bellalia.net.bean.RequestParams.Builder requestBuilder = com.bellalia.net.bean.RequestParams.builder();

        if (!TextUtils.isEmpty(requestJson)) {
            requestBuilder.applicationJson(requestJson);
        }
        // When headers are given, applicationJson() is called with no body before they are added,
        // in addition to any JSON body set just above.
        if(headers!=null){
            requestBuilder.applicationJson();
            for (Header header : headers) {
                requestBuilder.addHeader(header.getName(),header.getValue());
            }
        }
        requestBuilder.addHeader("access-token", JumpHelper.method.getToken());
        requestBuilder.addHeader("device", "android");
        if(reqParams!=null){
            for (Map.Entry<String, ?> entry : reqParams.entrySet()) {
                if(!TextUtils.isEmpty(entry.getKey())&&entry.getValue()!=null) {
                    requestBuilder.putParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        requestBuilder.putParam("access_token", JumpHelper.method.getToken());
        requestBuilder.putParam("device", "android");
        // 未要求缓存时强制走网络;要求缓存且优先缓存时强制读缓存
        RequestBean.Builder builder = RequestBean.builder().setUrl(baseUrl).setCacheControl(!cache ? CacheControl.FORCE_NETWORK : cacheFirst ? CacheControl.FORCE_CACHE : null)
                .setMethod(isPost?"POST":"GET")
                .setParams(requestBuilder);

        // doAsynRequest returns before the response arrives, so results reach the caller only
        // through callback.
        DcNet.with(BellaLiaApplication.getUniqueInstance()).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            // The parsed response, shared by the callback methods; it stays null if
            // onWorkThreadHandle has not run or its parsing threw.
            T t = null;

            @Override
            public void onSuccessful(String url, Object result) {
                // Success is reported only when a response object was parsed and its isSuccess()
                // is true; otherwise the callback still runs, with a null or failed response.
                if (callback != null) callback.call(t != null && t.isSuccess(), t, url);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String url, ResponseBean<Object> reponseBean) {
                if (callback != null){
                    T response = t;
                    // With no parsed body, a new instance of responseClass is built with result
                    // code "-1" and the network error text, so the caller still gets a typed
                    // object. If instantiation throws, response stays null and the callback gets
                    // false and null.
                    if (response == null) {
                        try {
                            response = responseClass.newInstance();
                            response.setResultCode("-1");
                            response.setResultMsg(BellaLiaApplication.getUniqueInstance().getString(R.string.network_exception_tips));
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    // A response without its own message takes the transport error message strMsg.
                    if (response != null && TextUtils.isEmpty(response.getResultMsg())) {
                        response.setResultMsg(strMsg);
                    }
                    callback.call(response != null && response.isSuccess(), response, url);
                }
            }

            @Override
            public ResponseBean<Object> onWorkThreadHandle(int statusCode, String method, ResponseBean<Object> bean) {
                try {
                    // The second argument holds the response body text, which fastjson parses into
                    // responseClass with field order kept; an exception is printed and leaves t
                    // unchanged.
                    t = JSON.parseObject(method, responseClass, new Feature[]{
                            Feature.OrderedField
                    });
                    // threadCallBack gets the body text in the position where the main callback
                    // gets the url.
                    if(threadCallBack!=null){
                        threadCallBack.call(t != null && t.isSuccess(), t, method);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public Type getResponseClass() {
                // 原始响应在 onWorkThreadHandle 中自行解析
                return Object.class;
            }
        });
    }

    /**
     * Posts the outcome to responseHandler.handler as an android.os.Message whose what is
     * responseHandler.what. arg1 is 1 when parseJson gave a non-null result and -1 otherwise, and
     * obj holds that result or an error string.
     */
    public static void MyHttpClient_post(String url, MyRequestParams params, String json, String method, final GsonHttpResponseHandler responseHandler){
        com.bellalia.net.bean.RequestParams.Builder requestBuilder = com.bellalia.net.bean.RequestParams.builder();
        if(!TextUtils.isEmpty(json)){
            requestBuilder.applicationJson(json);
        }
        requestBuilder.addHeader("access-token", JumpHelper.method.getToken());
        requestBuilder.addHeader("device", "android");
        if(params!=null){
            for (Map.Entry<String, String> entry : params.params().entrySet()) {
                if(!TextUtils.isEmpty(entry.getKey())&&entry.getValue()!=null) {
                    requestBuilder.putParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        requestBuilder.putParam("access_token", JumpHelper.method.getToken());
        requestBuilder.putParam("device", "android");

        RequestBean.Builder builder = RequestBean.builder().setUrl(url)
                .setMethod(method)
                .setParams(requestBuilder);

        DcNet.with(BellaLiaApplication.getUniqueInstance()).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            private JsonObject response;
            private Object result;

            @Override
            public void onSuccessful(String content, Object data) {
                Message message = Message.obtain(responseHandler.handler);
                message.what = responseHandler.what;
                // A completed request whose body gave no result still counts as failure: arg1 is
                // -1, and obj is the resolution error text followed by the requested url.
                message.arg1 = result == null ? -1 : 1;
                message.obj = result==null ? BellaLiaApplication.getUniqueInstance().getString(R.string.resolution_error)+url:result;
                message.sendToTarget();
            }

            @Override
            public void onFailure(int errorNo, String errMsg, String url, ResponseBean<Object> bean) {
                Message message = Message.obtain(responseHandler.handler);
                message.what = responseHandler.what;
                message.arg1 = -1;
                // obj prefers the server's resultMsg from the parsed body; with no parsed body or
                // no resultMsg key, it falls back to the network error text.
                if(response==null){
                    message.obj = BellaLiaApplication.getUniqueInstance().getString(R.string.network_exception_tips);
                }else if(response.has("resultMsg")) {
                    message.obj = response.get("resultMsg").getAsString();
                }else{
                    message.obj = BellaLiaApplication.getUniqueInstance().getString(R.string.network_exception_tips);
                }
                message.sendToTarget();
            }

            @Override
            public ResponseBean<Object> onWorkThreadHandle(int statusCode, String method, ResponseBean<Object> bean) {
                // Gson parses the body into the JsonObject that onFailure reads, then parseJson
                // turns it into the result that onSuccessful reads.
                response = new Gson().fromJson(method, JsonObject.class);
                result = responseHandler.parseJson(response);
                Log.d("DcNet", "onWorkThreadHandle : "+bean.toString());
                // Only records the parsed values, then hands the bean to the base implementation
                // and returns whatever that gives.
                return super.onWorkThreadHandle(statusCode, method, bean);
            }
        });
    }
}
