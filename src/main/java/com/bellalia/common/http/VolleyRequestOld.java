package com.bellalia.common.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bellalia.common.AbsDCommonSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the older Volley requests: 10 s timeout without retry, the client's User-Agent
 * header; subclasses parse and deliver the reply.
 */
public abstract class VolleyRequestOld<T> extends Request<T> {

    private String redirectUrl;

    public VolleyRequestOld(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
    }

    /** Sends the request to this url instead (e.g. the url with GET params added). */
    public void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    @Override
    public String getUrl() {
        return redirectUrl != null ? redirectUrl : super.getUrl();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (AbsDCommonSdk.mContext != null) {
            headers.put("user-agent", AbsBaseAction.getUserAgent(AbsDCommonSdk.mContext));
        }
        return headers;
    }
}
