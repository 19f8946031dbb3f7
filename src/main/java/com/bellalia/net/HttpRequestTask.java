/*
 * Runs one OkHttp request described by a RequestBean. initField fills in the method, params, token
 * parameters and headers, and doRequest turns them into a Call according to the method string.
 * asynExecute tries cached JSON on a worker thread; otherwise it registers the task with
 * HttpTaskManager and enqueues the call with this object as callback. onResponse and onFailure
 * both end in onJsonResponse, which parses the result, lets the callback adjust it off the UI
 * thread and dispatches it on the UI thread. synExecute performs the same fetch on the calling
 * thread.
 */
package com.bellalia.net;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bellalia.analysis.track.HttpTrack;
import com.bellalia.dcnet.R;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.https.BaseRequestTask;
import com.bellalia.net.https.HttpTaskManager;
import com.bellalia.net.response.GlobalResponseHandle;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.net.util.UrlUtils;
import com.bellalia.net.util.XRequestIDGenerator;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HttpRequestTask<T> extends BaseRequestTask<T> implements Callback {

    /**
     * Built for each task in the constructor from DCHttpManager's shared client builder.
     */
    private OkHttpClient okHttpClient;
    private String url;
    private String method;
    private RequestParams.Builder params;
    /**
     * Assigned by doRequest and read by cancel and isCancel from other threads, so it is volatile.
     */
    private volatile Call call;
    /**
     * Only cancel writes it, and it never goes back to false.
     */
    private volatile boolean canceled;
    /**
     * Built in initField, and only when params.headers is non-null.
     */
    private Headers headers;
    /**
     * The task key from params, falling back to DEFAULT_HTTP_TASK_KEY when it is empty.
     */
    private String requestKey;

    public final static String DEFAULT_HTTP_TASK_KEY = "default_http_task_key";

    /**
     * Global switch that logRequest checks before anything else.
     */
    public static boolean showLog = true;

    // onResponse 的切点信息，供 HttpTrack 统计
    private static final JoinPoint.StaticPart ON_RESPONSE_POINT;

    static {
        // Builds a static join point describing onResponse(Call, Response) once. Every response
        // reuses it when it is handed to HttpTrack.
        Factory factory = new Factory("HttpRequestTask.java", HttpRequestTask.class);
        ON_RESPONSE_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResponse", "com.bellalia.net.HttpRequestTask",
                        "okhttp3.Call:okhttp3.Response", "call:response", "java.io.IOException", "void"), 294);
    }

    protected HttpRequestTask(RequestLife reqLife, RequestBean.Builder requestBean) {
        super(reqLife, requestBean);
        okHttpClient = DCHttpManager.getInstance().getOkHttpClientBuilder().build();
    }

    @Override
    public String getFullUrl() {
        // fullUrl is computed once from url and params and then reused, so later param changes do
        // not show here; getFullUrlNoCache recomputes on every call.
        if(TextUtils.isEmpty(fullUrl)) {
            fullUrl = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
        }
        return Constants.getUrl(fullUrl);
    }

    public String getFullUrlNoCache(){
        return Constants.getUrl(UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder()));
    }

    public RequestBean.Builder getRequestBean(){
        return requestBean;
    }

    public BaseRequestTask.RequestLife getRequestLife(){
        return reqLife;
    }

    /**
     * Must run before doRequest, because it sets the url, method and params that doRequest reads.
     * A missing RequestBean throws. The method defaults to POST and params to an empty builder.
     */
    private void initField(){
        if(getRequestBean() == null) {
            throw new RuntimeException("url must not be null");
        }
        // A non-empty token is added as both the access_token and the access-token param, each
        // only when that param is empty, so values supplied by the caller take precedence.
        String token = DcUserDB.getToken();

        if(getRequestBean() != null){
            requestBean = getRequestBean();
            url = getRequestBean().getUrl();
            method = getRequestBean().getMethod();
            params = getRequestBean().getHttpRequestParam();
        }
        if(method == null) {
            method = "POST";
        }
        if(params == null) {
            params = RequestParams.builder();
        }
        if(!TextUtils.isEmpty(token) && TextUtils.isEmpty((CharSequence) params.getParams().get("access_token"))){
            params.putParam("access_token", token);
        }
        if(!TextUtils.isEmpty(token) && TextUtils.isEmpty((CharSequence) params.getParams().get("access-token"))){
            params.putParam("access-token", token);
        }

        requestKey = params.getHttpTaskKey();
        if(TextUtils.isEmpty(requestKey)){
            requestKey = DEFAULT_HTTP_TASK_KEY;
        }


        /* 头 */
        if(params.headers != null) {
            // 默认token
            if(!TextUtils.isEmpty(token) && TextUtils.isEmpty(params.headers.get("access_token"))){
                params.headers.set("access_token", token);
            }
            if(!TextUtils.isEmpty(token) && TextUtils.isEmpty(params.headers.get("access-token"))){
                params.headers.set("access-token", token);
            }

            // 默认请求id
            params.headers.set("XRequestID", XRequestIDGenerator.get().generate());
            // 默认语言
            params.headers.set("Accept-Language", getLocal(appContext));
            // Headers are built only after the defaults are set, so each initField run produces a
            // fresh XRequestID and uses the token current at that moment.
            headers = params.headers.build();
        }

        // onPreRequest runs on the calling thread, before any cache read or network work.
        if(isCallbackAlive()) {
            callbackRef.onPreRequest();
        }
    }

    public String getUrl(){
        return url;
    }

    /**
     * True only once doRequest has created a call that OkHttp reports as cancelled; the canceled
     * flag alone does not count.
     */
    public boolean isCancel() {
        return call != null && call.isCanceled();
    }

    @SuppressWarnings("unchecked")
    public void asynExecute(final ResponseCallBack<T> callBackRef) {
        // The callback has to be set before initField, which calls onPreRequest through it, and
        // responseClass has to be set before any parsing.
        setCallBack(callBackRef);
        if(isCallbackAlive()) {
            this.responseClass = callBackRef.getResponseClass();
        }
        initField();
        DCHttpManager.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                // Cache lookup and request setup run on DCHttpManager's worker thread. A non-empty
                // cached JSON is delivered as a success without a network call or task
                // registration.
                String responseJson = readCacheJson(false);
                if(TextUtils.isEmpty(responseJson)){
                    HttpTaskManager.getInstance().putRequestTime(fullUrl);
                    HttpTaskManager.getInstance().addTask(HttpRequestTask.this);
                    Call call = doRequest();
                    if(call != null) {
                        // A cancelled call is still enqueued, and OkHttp then reports it through
                        // onFailure.
                        if(canceled) {
                            call.cancel();
                        }
                        call.enqueue(HttpRequestTask.this);
                    }
                }else {
                    onJsonResponse(true, null, responseJson);
                }
            }
        });
    }

    /**
     * Logs the URL, headers, JSON body and result, with every occurrence of the current token
     * replaced by ***. Nothing is logged when showLog is off or the URL contains buryingpoint.
     */
    protected void logRequest(String responseJson){
        if(!showLog){
            return;
        }
        if(!TextUtils.isEmpty(url) && url.contains("buryingpoint")){
            return;
        }
        String message = "url=" + getFullUrlNoCache() + "\nheader -> " + headers + "\njson -> " + requestBean.params.getJsonStr();
        String token = DcUserDB.getToken();
        if(!TextUtils.isEmpty(token)) {
            message = message.replace(token, "***");
        }
        Log.d(TAG, message);
        Log.d(TAG, "result : " + responseJson);
    }

    /**
     * Returns cached JSON if there is any. Otherwise it executes on the calling thread, caches a
     * non-empty body and returns it. On any exception the task is cancelled in HttpTaskManager and
     * a defaultError bean is returned as JSON. It returns null only when doRequest gives no call.
     */
    public String synExecute() {
        initField();
        String responseJson = readCacheJson(false);
        if(!TextUtils.isEmpty(responseJson)){
            logRequest(responseJson);
            return responseJson;
        }
        try {
            Call call  = doRequest();
            if(call != null) {
                ResponseBody responseBody = call.execute().body();
                responseJson = responseBody.string();
                responseBody.close();
                if(!TextUtils.isEmpty(responseJson)){
                    writeCacheJson(responseJson);
                }
                logRequest(responseJson);
                return responseJson;
            }
        } catch (Exception e) {
            e.printStackTrace();

            HttpTaskManager.getInstance().cancelTask(this);

            ResponseBean<T> responseBean = defaultError();
            return JSON.toJSONString(responseBean);
        }
        return null;
    }

    /**
     * Sets responseClass from the adapter before parsing so that getResponseData targets it; a
     * null adapter keeps the current class.
     */
    public ResponseBean<T> synExecute(RequestBean.TypeAdapter<T> adapter) {
        if(adapter != null) {
            responseClass = adapter.getResponseClass();
        }
        initField();
        return getResponseData(synExecute());
    }

    /**
     * JSON and PUT mark params as application/json and send a body. STRING concatenates
     * params.formartUrl's result onto the URL and posts. GET, HEAD and DELETE carry params in the
     * query string, and POST sends the body. An unknown method leaves the builder's method unset.
     */
    private Call doRequest() {
        String realUrl = Constants.getUrl(url);
        Request.Builder request = new Request.Builder();
        switch (method) {
            case "JSON":
                params.applicationJson();
                postRequestBody(request);
                break;
            case "STRING":
                realUrl += params.formartUrl(realUrl);
                postRequestBody(request);
                break;
            case "PUT":
                params.applicationJson();
                putRequestBody(request);
                break;
            case "GET":
                realUrl = UrlUtils.formatUrl(realUrl, params.getParams(), params.isUrlEncoder());
                request.get();
                break;
            case "HEAD":
                realUrl = UrlUtils.formatUrl(realUrl, params.getParams(), params.isUrlEncoder());
                request.head();
                break;
            case "DELETE":
                realUrl = UrlUtils.formatUrl(realUrl, params.getParams(), params.isUrlEncoder());
                request.delete();
                break;

            case "POST":
                postRequestBody(request);
                break;
            default:
                break;
        }

        //使用缓存
        if(params.cacheControl != null) {
            request.cacheControl(params.cacheControl);
        }
        request.url(realUrl).tag(realUrl).headers(headers);

        Request okRequest = request.build();
        // Stores the new call in the volatile field so that cancel can reach it.
        call = okHttpClient.newCall(okRequest);
        return call;
    }

    /**
     * With a null body no method is set on the builder.
     */
    private void postRequestBody(Request.Builder request) {
        RequestBody requestBody = params.getRequestBody();
        if(requestBody != null) {
            request.post(requestBody);
        }
    }

    private void putRequestBody(Request.Builder request) {
        RequestBody requestBody = params.getRequestBody();
        if(requestBody != null) {
            request.put(requestBody);
        }
    }


    public void cancel() {
    	// The call is cancelled if it exists; one created later is cancelled before it is enqueued.
    	canceled = true;
    	if(call != null) {
    		call.cancel();
    	}
    }


    /**
     * Reports the failure together with the exception, passing along whatever readCacheJson(true)
     * returns.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        onJsonResponse(false, e, readCacheJson(true));
    }


    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Hands the join point to HttpTrack before the body is read, so tracking also sees
        // responses whose body read then fails.
        JoinPoint point = Factory.makeJP(ON_RESPONSE_POINT, this, this, call, response);
        HttpTrack.aspectOf().onResponse(point);
        String responseJson;
        try {
            // The body string can be read only once. An IOException while reading closes the
            // response and is reported through onFailure instead.
            responseJson = response.body().string();
        } catch (IOException e) {
            response.close();
            onFailure(call, e);
            return;
        }
        response.close();;
        onJsonResponse(true, null, responseJson);
    }

    /**
     * Global handling applies only when a handler exists, this URL is not in its filter list and
     * its result-code list contains this code.
     */
    private boolean checkHandle(GlobalResponseHandle responseHandle, int resultCode) {
        return responseHandle != null
                && !responseHandle.getRequstFilter().contains(url)
                && responseHandle.getResultCode() != null
                && responseHandle.getResultCode().contains(resultCode);
    }

    /**
     * bo is true for a received response and false for a failed call. Nothing is delivered once
     * reqLife is no longer alive. Parsing and onWorkThreadHandle run on the current thread, and if
     * onWorkThreadHandle returns null the parsed bean is used.
     */
    private void onJsonResponse(final boolean bo, final IOException exception, final String jsonResponse) {
        logRequest(jsonResponse);
        if(!reqLife.alive()) return;
        ResponseBean<T> temp = getResponseData(jsonResponse);

        ResponseBean<T> t = callbackRef.onWorkThreadHandle(temp.resultCode, jsonResponse, temp);
        final ResponseBean<T> data = t == null ? temp : t;
        DCHttpManager.getInstance().postToUi(new Runnable() {
            @Override
            public void run() {
                // Result code -100 skips both success and failure handling and only calls
                // onFinish.
                if(data.resultCode == -100){
                    callbackRef.onFinish();
                    return;
                }
                if(bo) {
                    GlobalResponseHandle responseHandle = DCHttpManager.getInstance().getResponseHanlde();
                    if(checkHandle(responseHandle, data.resultCode)) {
                        responseHandle.onResultHanlde(requestBean, data);
                    } else {
                        callbackRef.onSuccessful(jsonResponse, data);
                    }
                } else {
                    // SocketTimeoutException, or an InterruptedIOException whose message is
                    // exactly timeout, maps to TIMEOUT_ERROR. UnknownHostException maps to
                    // HTTP_STATUS_ERROR. Any other exception maps to UNKNOW_ERROR.
                    if(exception instanceof SocketTimeoutException) {
                        callbackRef.onFailure(Constants.TIMEOUT_ERROR, appContext.getString(R.string.network_time_out), jsonResponse, data);
                    } else if(exception instanceof InterruptedIOException && TextUtils.equals(exception.getMessage(), "timeout")) {
                        callbackRef.onFailure(Constants.TIMEOUT_ERROR, appContext.getString(R.string.network_time_out), jsonResponse, data);
                    }  else if (exception instanceof UnknownHostException){
                        callbackRef.onFailure(Constants.HTTP_STATUS_ERROR, appContext.getString(R.string.network_error_tips), jsonResponse, data);
                    }else {
                        callbackRef.onFailure(Constants.UNKNOW_ERROR, appContext.getString(R.string.network_anomaly_tips), jsonResponse, data);
                    }
                }
                // onFinish runs after every success, global-handler and failure path.
                callbackRef.onFinish();
            }
        });
    }

    /**
     * Returns zh_CN unless language support is on and the configured locale string starts with en.
     * For example, en_GB gives en_US, while fr_FR still gives zh_CN.
     */
    public static String getLocal(Context context){
        if(!DcNet.isSupportLanguage){
            return "zh_CN";
        }
        Configuration configuration = context.getResources().getConfiguration();
        String language = "zh_CN";
        if (configuration.locale.toString().startsWith("en")) {
            language = "en_US";
        }
        return language;
    }
}
