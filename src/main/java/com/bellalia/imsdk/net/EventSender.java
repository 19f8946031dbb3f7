/*
 * Posts events through a shared Volley queue using a lazily created singleton that keeps the
 * application context. The full sendEvent overload cancels any queued request tagged "sendEvent"
 * before it adds a new SendEventRequest carrying the type, session, params and expiry. The shorter
 * overloads fill in null params, a null listener and an expiry of 0. The reply is turned into one
 * boolean for the optional listener.
 */
package com.bellalia.imsdk.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.utils.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class EventSender {
    private static EventSender mInstance;
    
    /**
     * Assigned only by the one-argument constructor, which getInstance feeds the application
     * context, so the singleton does not hold on to an Activity.
     */
    private static Context mContext;
    
    private EventSender(Context context) {
        mContext = context;
    }
    
    private EventSender() {

    }
    
    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public static EventSender getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EventSender(context.getApplicationContext());
        }
        return mInstance;
    }
    
    public static interface OnResultListener {
        /**
         * Receives true only when the server replies with resultCode 1.
         */
        public void onResult(boolean isSuccess);
    }
    
    public void sendEvent(int type, String session, Map<String, String> params, final OnResultListener listener, int expire) {
        
        // A null map is replaced by an empty one, so the request is always built with a map.
        if(params == null){
            params = new HashMap<String, String>();
        }
        
        RequestQueue queue = VolleyUtil.getQueue(mContext);
        
        // only the latest event request is kept in the queue
        queue.cancelAll("sendEvent");
        
        SendEventRequest request = new SendEventRequest(type, session, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only resultCode 1 counts as success. A null or unparseable result or any other
                // code reports false.
                ResultTemplate<Void> result;
                try {
                    result = JSON.parseObject(response, new TypeReference<ResultTemplate<Void>>(){});
                } catch (JSONException e) {
                    result = null;
                }
                if (result != null && result.resultCode==1) {
                    if (listener != null) {
                        listener.onResult(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, including those left after all retries, report false just like
                // a bad result code.
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
        request.setExpireSec(expire);
        // Volley adds timeout times multiplier on each retry, so with 3 retries and multiplier 1
        // the timeout doubles: 20 s, 40 s, 80 s, then 160 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20* 1000, 3, 1f));
        // This tag must match the string passed to cancelAll above, or older requests would not be
        // dropped.
        request.setTag("sendEvent");
        queue.add(request);
    }
    
    public void sendEvent(int type, String session, Map<String, String> params, final OnResultListener listener) {
        // An expiry of 0 is the default for all shorter overloads.
        sendEvent(type, session, params, listener, 0);
    }
    
    public void sendEvent(int type, String session, Map<String, String> params) {
        sendEvent(type, session, params, null);
    }
    
    public void sendEvent(int type, String session, OnResultListener listener) {
        sendEvent(type, session, null, listener);
    }
    
    public void sendEvent(int type, String session) {
        sendEvent(type, session, null, null);
    }
}
