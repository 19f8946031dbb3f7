/*
 * Builds a JSON POST request whose body comes from the map given to the constructor or, when that
 * is null, from the overridable getReqMap. The map is serialized with fastjson and sent as UTF-8.
 * Headers carry an access token, a user agent, a request ID and the locale. Each reply is parsed
 * as an EmptyResult and passed to CommonManager, and the raw string reaches the listener unless
 * CommonManager reports it handled and deliverAnyWay is false.
 */
package com.bellalia.imsdk.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.json.EmptyResult;
import com.bellalia.common.toolbox.CommonManager;
import com.bellalia.common.utils.Logger;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.net.HttpRequestTask;
import com.bellalia.net.util.XRequestIDGenerator;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @className: ImCommonRequest
 * @packageName: com.bellalia.imsdk.net
 * @description: Im通用post请求
 */
public class ImCommonRequest extends StringRequest {
    private static final String TAG = "ImCommonRequest";
    /**
     * When null, getBody falls back to getReqMap, which subclasses can override.
     */
    private Map<String, ? extends Object> reqMap;
    /**
     * Set to true to pass replies to the listener even after CommonManager has handled them.
     */
    public boolean deliverAnyWay;
    /**
     * When non-null, this takes precedence over the SDK-wide token in getHeaders.
     */
    private String accessToken;


    public ImCommonRequest(String url, Map<String, ? extends Object> reqMap,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.reqMap = reqMap;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        String data = this.reqMap == null ? JSON.toJSONString(getReqMap()) : JSON.toJSONString(this.reqMap);
        byte[] result = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run.
            result = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    protected Map<String, ? extends Object> getReqMap() {
        // The default body is an empty JSON object, "{}".
        return new HashMap<String, String>();
    }
    
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    
    @Override
    protected void deliverResponse(String response) {
        EmptyResult result = null;
        try {
            // If parsing throws, the raw reply goes straight to the listener and CommonManager is
            // skipped.
            result = JSON.parseObject(response, EmptyResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            super.deliverResponse(response);
            return;
        }
        
        // This stays false when parsing yields null, so such replies are still delivered.
        boolean resultFlag = false;
        
        if (result != null) {
            // Non-1 codes are logged with the URL and raw body but are still passed to
            // CommonManager.
            if (result.resultCode != 1) {
                Logger.e(TAG, getUrl() + " || " + response);
            }
            resultFlag = CommonManager.onResult(result);
        }
        // results handled by CommonManager are only delivered when deliverAnyWay is set
        if (deliverAnyWay || !resultFlag) {
            super.deliverResponse(response);
        }
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        
        Map<String, String> headers = new HashMap<String, String>();
        
        String token;
        // Precedence example: an explicit token of "" is chosen here, but it is empty, so the
        // header falls back to DcUserDB.getToken().
        if (this.accessToken != null) {
            token = this.accessToken;
        } else {
            token = ImSdk.getInstance().accessToken;
        }
        
        headers.put("access-token", TextUtils.isEmpty(token) ? DcUserDB.getToken() : token );
        headers.put("user-agent", BaseAction.getUserAgent(BellaLiaApplication.getUniqueInstance()));
        // Each call to getHeaders generates a fresh ID.
        headers.put("XRequestID", XRequestIDGenerator.get().generate());
        headers.put("Accept-Language", HttpRequestTask.getLocal(BellaLiaApplication.getUniqueInstance()));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

}
