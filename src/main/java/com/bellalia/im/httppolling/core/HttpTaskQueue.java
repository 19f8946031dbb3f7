/*
 * Wraps one process-wide Volley queue. init stores a context, the first getInstance builds the
 * RequestQueue from it, and add gives each request a fixed-timeout retry policy and a shared tag
 * before queueing it. Every request added here carries the same tag, so cancelAll cancels all of
 * them at once, while cancel stops a single request.
 */
package com.bellalia.im.httppolling.core;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class HttpTaskQueue {
    private static String TAG = HttpTaskQueue.class.getSimpleName();
    private static volatile HttpTaskQueue instance = null;
    private static volatile RequestQueue requestQueue = null;
    private static volatile Context context = null;
    /**
     * Default of 20 000 ms per attempt. It is static, so setTimeOut affects every later add call.
     */
    private static int timeOut = 20 * 1000;    //请求超时时间

    private static Object cancelAllTag = HttpTaskQueue.class.getCanonicalName();

    private HttpTaskQueue() {
    }

    /**
     * Must be called before the first getInstance, which builds the queue from this context.
     */
    public static void init(Context context) {
        HttpTaskQueue.context = context;
    }

    public static HttpTaskQueue getInstance() {
        if (HttpTaskQueue.instance == null) {
            synchronized (HttpTaskQueue.class) {
                if (HttpTaskQueue.instance == null) {
                    HttpTaskQueue.instance = new HttpTaskQueue();
                    // The queue is created once, together with the instance. A later init does not
                    // rebuild it.
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(HttpTaskQueue.context);
                    }
                }
            }
        }
        return HttpTaskQueue.instance;
    }

    /**
     * 设置超时时间
     *
     * @param time
     */
    public void setTimeOut(int time) {
        HttpTaskQueue.timeOut = time;
    }

    /**
     * 返回当前超时时间
     *
     * @return
     */
    public int getTimeOut() {
        return timeOut;
    }

    private RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void add(Request<T> request) {
        if (request == null) {
            return;
        }

        /*
         * 这里没有使用默认超时和重试机制，而是自己设置：
         * DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier)
         * 如果达到上限 maxNumRetries 还没有收到回应包则报超时错误。
         */
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(getTimeOut(), 10, 1.0f - 1.0f);
        // With maxNumRetries 10 and a backoff multiplier of 1.0f - 1.0f = 0, every attempt waits
        // the same timeout. The retry call below raises the retry count to 1 before the request
        // starts, which leaves nine retries.
        try {
    		//提前消耗一次重试计数
    		retryPolicy.retry(new TimeoutError());
        } catch (VolleyError e) {
        	e.printStackTrace();
        }
        
        request.setRetryPolicy(retryPolicy);
        // cancelAll matches requests by this shared tag.
        request.setTag(cancelAllTag);
        getRequestQueue().add(request);
    }

    public <T> void add(AbsHttpTaskQueue httpTask) {
        if (httpTask == null) {
            return;
        }

        // Queues the StringRequest that the task built in its constructor.
        add(httpTask.getRequest());
    }

    /**
     * 用于Activity/Fragmentt等控制器结束销毁时取消所有这些界面上通过所有HTTP请求去请求数据的工作。
     */
    public void cancelAll() {
        if (cancelAllTag == null) {
            return;
        }

        getRequestQueue().cancelAll(cancelAllTag);
    }

    public <T> void cancel(Request<T> request) {
        if (request == null) {
            return;
        }

        // Marks the request cancelled so that Volley delivers no response for it.
        request.cancel();
    }
}
