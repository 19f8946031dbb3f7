package com.bellalia.common.toolbox;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.bellalia.common.async.SimpleResultListenerV2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * DCommonRequest that sends an object as its JSON body (setJsonObject), or form params.
 */
public class DCommonRequestV2 extends DCommonRequest {

    private String jsonBody;

    public DCommonRequestV2(int method, String url, SimpleResultListenerV2 listener) {
        super(method, url, listener);
    }

    public void setJsonObject(Object object) {
        jsonBody = object instanceof String ? (String) object : JSON.toJSONString(object);
    }

    @Override
    public String getBodyContentType() {
        return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (jsonBody == null) return super.getBody();
        try {
            return jsonBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return jsonBody.getBytes();
        }
    }
}
