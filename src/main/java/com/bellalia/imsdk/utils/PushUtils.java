/*
 * Reads and writes the user's push setting and removes a device registration. Each one queues an
 * ImCommonRequest on the shared Volley queue. getPushSetting decodes the reply itself and calls
 * its listener once, with either a result or an error. setPushSetting passes the raw reply to the
 * caller's listeners, while removeDevice ignores the reply.
 */
package com.bellalia.imsdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's push settings on the IM server, and the device's push registration.
 */
public class PushUtils {

    public static class PushSettingBean {
        public boolean receivePush;
    }

    public interface OnGetPushSettingListener {
        void onResult(PushSettingBean pushSettingBean);

        void onError();
    }

    public static void getPushSetting(final OnGetPushSettingListener listener) {
        ImCommonRequest request = new ImCommonRequest(PollingURLs.getPushSetting(), new HashMap<String, Object>(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject result = JSON.parseObject(response);
                        // Only resultCode 1 counts as success. A null parse result or any other
                        // code goes to onError.
                        if (result != null && result.getIntValue("resultCode") == 1) {
                            // The data field is parsed a second time into PushSettingBean, which
                            // reads only receivePush.
                            listener.onResult(JSON.parseObject(result.getString("data"), PushSettingBean.class));
                        } else {
                            listener.onError();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError();
                    }
                });
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * The caller receives the raw response string and has to check resultCode itself.
     */
    public static void setPushSetting(boolean receivePush, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("receivePush", receivePush);
        VolleyUtil.getQueue(ImSdk.getInstance().context)
                .add(new ImCommonRequest(PollingURLs.setPushSetting(), params, listener, errorListener));
    }

    /** Stops pushes to this device (on logout). */
    public static void removeDevice(String regId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("regId", regId);
        // The reply body is ignored and no error listener is passed, so the caller hears nothing
        // either way.
        VolleyUtil.getQueue(ImSdk.getInstance().context)
                .add(new ImCommonRequest(PollingURLs.removeDevice(), params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, null));
    }
}
