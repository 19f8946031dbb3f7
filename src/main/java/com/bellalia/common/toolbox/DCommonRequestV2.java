/*
 * Volley request that carries either a JSON body or form parameters. setJsonObject takes a String
 * as is and serializes any other object with fastjson. Once it is set, the body and its content
 * type come from that JSON; otherwise both come from the parent request. setParams replaces the
 * parent's params, and on GET they go into the url.
 */
package com.bellalia.common.toolbox;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.net.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DCommonRequest that sends an object as its JSON body (setJsonObject), or form params.
 */
public class DCommonRequestV2 extends DCommonRequest {

    private String jsonBody;
    private Map<String, String> params;

    public DCommonRequestV2(int method, String url, SimpleResultListenerV2 listener) {
        super(method, url, listener);
    }

    public void setJsonObject(Object object) {
        jsonBody = object instanceof String ? (String) object : JSON.toJSONString(object);
    }

    /** Form params; a GET sends them in the url. */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // The url is left unchanged unless this is a GET with at least one param. In that case
        // UrlUtils.formatUrl adds the params in the order the given map iterates them.
        if (getMethod() != Method.GET || params == null || params.isEmpty()) return url;
        return UrlUtils.formatUrl(url, new LinkedHashMap<String, Object>(params), true);
    }

    @Override
    public String getBodyContentType() {
        return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without JSON the parent builds the body. With JSON the text is sent as UTF-8 bytes, and
        // the platform charset is used only if UTF-8 is reported unsupported.
        if (jsonBody == null) return super.getBody();
        try {
            return jsonBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return jsonBody.getBytes();
        }
    }
}
