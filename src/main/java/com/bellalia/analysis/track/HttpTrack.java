/*
 * Collects network timing and error records for three HTTP stacks and sends them to
 * PerformanceAnalysis. OkHttp responses are handled in one step in onResponse, using timestamps
 * the Response carries. Volley requests take two steps: performRequest stores a start time in
 * httpMap keyed by URL, and postResponse or postError consumes that entry. Qiniu uploads add an
 * entry from sendFileTo7Niu, while buildResponseInfo and create each look up and remove entries by
 * the upload token string, so whichever of those runs first for a token consumes it. Every method
 * touching httpMap is synchronized on the single instance, which serializes map access across
 * threads.
 */
package com.bellalia.analysis.track;

import android.os.SystemClock;

import com.android.volley.VolleyError;
import com.bellalia.analysis.PerformanceAnalysis;
import com.bellalia.analysis.model.HttpRequestParams;
import com.bellalia.common.toolbox.QiniuUploadTask;
import com.qiniu.android.storage.UpToken;

import bellalia.aspectjx.track.ITrack;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class HttpTrack implements ITrack {

    private static final HttpTrack INSTANCE = new HttpTrack();

    /**
     * The single instance the woven join points call.
     */
    public static HttpTrack aspectOf() {
        return INSTANCE;
    }

    /**
     * One map serves both the Volley entries (keyed by URL) and the Qiniu entries; it is only read
     * or written inside synchronized methods.
     */
    private HashMap<String, HttpRequestParams> httpMap = new HashMap<>();

    /**
     * okHttp
     * 捕捉非volley请求 for OKHttp
     */
    @Before("execution(* com.bellalia.net.HttpRequestTask.onResponse(..))")
    public void onResponse(JoinPoint joinPoint) {

        try {
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) {
                // The OkHttp Response is expected as the second argument; anything else ends the
                // advice without a record.
                if (!(joinPoint.getArgs()[1] instanceof Response)) {
                    return;
                }
                Response response = (Response) joinPoint.getArgs()[1];
                if (response == null) {
                    return;
                }
                int code = response.code();
                Request request = response.request();
                String method = "";
                String url = "";
                if (request != null && request.url() != null) {
                    url = request.url().toString();
                }
                //来自上传行为数据请求，则不作反馈
                if (url.contains("buryingpoint")) {
                    return;
                }

                // Any code other than 200, including other 2xx codes, is reported as an exception
                // and no timing is recorded.
                if (code != 200) {
                    String requestId = "";
                    if (request != null && request.headers() != null && request.headers().get("XRequestID") != null) {
                        requestId = request.headers().get("XRequestID");
                    } else {
                        requestId = method;
                    }
                    PerformanceAnalysis.record("exception", "netWorkException", null, url + "," + requestId, String.valueOf(code), null, null, 0, 0, 0);
                    return;
                }

                // Both timestamps are wall-clock millis that OkHttp sets on the Response, so this
                // path needs no start entry in httpMap.
                long urlConnectTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();//单位毫秒
                long requestSize = 0;
                if (request != null) {
                    method = request.method();
                    if (request.body() != null) {
                        // OkHttp's contentLength() returns -1 when the length is unknown, and that
                        // -1 is passed on unchanged; the same holds for the response body below.
                        requestSize = request.body().contentLength();
                    }
                }
                long length = response.body() != null ? response.body().contentLength() : 0;
                PerformanceAnalysis.record("networkRequest", method, null, url, null, null, null, urlConnectTime, requestSize, length);
            }
        } catch (Exception e) {
        }
    }

    /**
     * volley请求 获得Url信息
     */
    @Before("execution(* com.android.volley.ExecutorDelivery.postResponse(..))")
    public synchronized void postResponse(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 1 && joinPoint.getArgs()[0] instanceof com.android.volley.Request && joinPoint.getArgs()[1] instanceof com.android.volley.Response) {
                // elapsedRealtime is a monotonic clock and must match the clock performRequest
                // stored, because the reported time is the difference of the two.
                long endAt = SystemClock.elapsedRealtime();//请求结束时间--发送到主线程前 volley没有提供接收消息时间
                com.android.volley.Request request = (com.android.volley.Request) joinPoint.getArgs()[0];
                String url = request.getUrl();
                // A URL with no start entry, e.g. one already consumed by an earlier response,
                // records nothing.
                if (httpMap.get(url) == null) {
                    return;
                }
                com.android.volley.Response response = (com.android.volley.Response) joinPoint.getArgs()[1];
                String method = "";
                // Maps Volley's integer method constants to names; an unlisted value leaves the
                // method empty.
                switch (request.getMethod()) {
                    case com.android.volley.Request.Method.GET:
                        method = "GET";
                        break;
                    case com.android.volley.Request.Method.POST:
                        method = "POST";
                        break;
                    case com.android.volley.Request.Method.PUT:
                        method = "PUT";
                        break;
                    case com.android.volley.Request.Method.DELETE:
                        method = "DELETE";
                        break;
                    case com.android.volley.Request.Method.HEAD:
                        method = "HEAD";
                        break;
                    case com.android.volley.Request.Method.OPTIONS:
                        method = "OPTIONS";
                        break;
                    case com.android.volley.Request.Method.TRACE:
                        method = "TRACE";
                        break;
                    case com.android.volley.Request.Method.PATCH:
                        method = "PATCH";
                        break;
                    default:
                        break;
                }
                long sendSize = request.getBody() != null ? request.getBody().length : 0;
                // The received size is the byte length of the parsed result's toString() in the
                // platform default charset, not the raw response size.
                long acceptSize = response.result != null ? response.result.toString().getBytes().length : 0;
                if (httpMap.get(url) != null) {
                    // Example: start stored at 5000, delivery at 5420, records 420 ms.
                    long time = endAt - httpMap.get(url).getTime();
                    httpMap.remove(url);
                    PerformanceAnalysis.record("networkRequest", method, null, url, null, null, null, time, sendSize, acceptSize);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * volley 请求失败
     */
    @Before("execution(* com.android.volley.ExecutorDelivery.postError(..))")
    public synchronized void postError(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 1) {
                if (joinPoint.getArgs()[0] instanceof com.android.volley.Request && joinPoint.getArgs()[1] instanceof VolleyError) {
                    com.android.volley.Request request = (com.android.volley.Request) joinPoint.getArgs()[0];
                    VolleyError error = (VolleyError) joinPoint.getArgs()[1];
                    int cutCode = 0;
                    String requestId = "";
                    String url = request.getUrl();
                    if (request.getHeaders() != null && request.getHeaders().get("XRequestID") != null && request.getHeaders().get("XRequestID") instanceof String) {
                        requestId = (String) request.getHeaders().get("XRequestID");
                    }
                    // When the error carries no network response, the reported code stays 0.
                    if (error.networkResponse != null) {
                        cutCode = error.networkResponse.statusCode;
                    }
                    // Removing the start entry keeps a failed request from being paired with a
                    // later response for the same URL.
                    if (httpMap.get(url) != null) {
                        httpMap.remove(url);
                    }
                    // Unlike postResponse, the error is reported even when no start entry existed.
                    PerformanceAnalysis.record("exception", "netWorkException", null, url + "," + requestId, String.valueOf(cutCode), null, null, 0, 0, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * volley 请求开始
     */
    @Before("execution(* com.android.volley.toolbox.BasicNetwork.performRequest(..))")
    public synchronized void performRequest(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0 && joinPoint.getArgs()[0] instanceof com.android.volley.Request) {
                com.android.volley.Request request = (com.android.volley.Request) joinPoint.getArgs()[0];
                if (request == null) {
                    return;
                }
                String url = request.getUrl();
                // Keyed by URL: a second request to the same URL before the first finishes
                // overwrites the first start time, and the first completion then consumes the
                // entry.
                httpMap.put(url, new HttpRequestParams(url, SystemClock.elapsedRealtime()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * qiniu 开始上传
     */
    @Before("execution(* com.bellalia.common.toolbox.QiniuUploadTask.sendFileTo7Niu(..))")
    public synchronized void sendFileTo7Niu(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 1) {
                if (joinPoint.getArgs()[1] instanceof String) {
                    // The second argument, a file path string, becomes the key; the stored time is
                    // 0 because only the domain is read back later.
                    String filePath = (String) joinPoint.getArgs()[1];
                    String domain = "";
                    // The domain is read from the task instance itself; if getThis() isn't a
                    // QiniuUploadTask it stays empty.
                    if (joinPoint.getThis() instanceof QiniuUploadTask) {
                        QiniuUploadTask uploadTask = (QiniuUploadTask) joinPoint.getThis();
                        if (uploadTask != null) {
                            domain = uploadTask.getGivenDomain();
                        }
                    }
                    httpMap.put(filePath, new HttpRequestParams(domain, 0));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * qiniu 上传完成
     */
    @Before("execution(* com.qiniu.android.http.Client.buildResponseInfo(..))")
    public synchronized void buildResponseInfo(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 4 && joinPoint.getArgs()[0] instanceof Response) {
                Response response = (Response) joinPoint.getArgs()[0];
                String method = "";
                // Arguments 0, 2, 3 and 4 are taken as Response, Long, UpToken and Long; a
                // mismatched type falls back to 0 or null instead of throwing.
                long sendTime = joinPoint.getArgs()[2] instanceof Long ? (long) joinPoint.getArgs()[2] : 0;
                long receiveTime = 0;
                UpToken upToken = null;
                if (joinPoint.getArgs()[3] instanceof UpToken) {
                    upToken = (UpToken) joinPoint.getArgs()[3];
                }
                if (joinPoint.getArgs()[4] instanceof Long) {
                    receiveTime = (long) joinPoint.getArgs()[4];
                }
                if (response != null && response.request() != null) {
                    method = response.request().method();
                }
                // Nothing is recorded unless an entry exists under the token string, and removing
                // it stops create from reporting the same token again.
                if (upToken != null && httpMap.get(upToken.token) != null) {
                    String url = httpMap.get(upToken.token).getUrl();
                    httpMap.remove(upToken.token);
                    PerformanceAnalysis.record("networkRequest", method, null, url, null, null, null, sendTime, receiveTime, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * qiniu 上传完成的code
     */
    @Before("execution(* com.qiniu.android.http.ResponseInfo.create(..))")
    public synchronized void create(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 12 && joinPoint.getArgs()[1] instanceof Integer) {
                Integer code = (Integer) joinPoint.getArgs()[1];
                // A 13th argument of another type throws ClassCastException here, which the catch
                // swallows, so nothing is recorded.
                UpToken upToken = (UpToken) joinPoint.getArgs()[12];
                if (upToken != null && httpMap.get(upToken.token) != null) {
                    String url = httpMap.get(upToken.token).getUrl();
                    httpMap.remove(upToken.token);
                    // Only failures are reported; a 200 just removes the entry, and this method
                    // records no timing.
                    if (code != 200) {
                        PerformanceAnalysis.record("exception", "netWorkException", null, url, String.valueOf(code), null, null, 0, 0, 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
