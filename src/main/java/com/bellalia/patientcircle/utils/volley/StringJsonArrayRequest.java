/*
 * Builds a Volley string request whose JSON reply holds a result code, a message and a data array,
 * and turns that reply into an ArrayResult of mClazz items. Parameters travel in the body for POST
 * or PUT through getParams, or are appended to the URL once in the constructor for GET.
 * parseNetworkResponse turns the raw bytes into text, optionally through the gzip-sniffing path.
 * deliverResponse then parses the envelope and calls the success listener, the error listener, or
 * the logout branch.
 */
package com.bellalia.patientcircle.utils.volley;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.VolleyRequestOld;
import com.bellalia.common.utils.Logger;
import com.bellalia.patientcircle.ConstantsApp;
import com.bellalia.patientcircle.DApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class StringJsonArrayRequest<T> extends VolleyRequestOld<String> {
    private Listener<T> mListener;
    private Class<T> mClazz;
    private Map<String, String> mParams;
    /**
     * Read by parseNetworkResponse, so it must be set before the reply is parsed; while false, the
     * charset from the response headers is used instead of getRealString.
     */
    private boolean mGzipEnable = false;
    private Context context;

    public interface Listener<T> {
        public void onResponse(ArrayResult<T> response);
    }

    /**
     * For GET the query string is built here, once, from the map as it is at this moment;
     * getParams returns null for GET, so the map is never sent as a body.
     */
    public StringJsonArrayRequest(Context context, int method, String url, Response.ErrorListener errorListener, Listener<T> successListener, Class<T> mClazz, Map<String, String> mParams) {
        super(method, url, errorListener);
        this.context=context;
        this.mListener = successListener;
        this.mClazz = mClazz;
        this.mParams = mParams;
        if (method == Method.GET) {
            spliceGetUrl();
        }
    }

    /**
     * Defaults the method to POST.
     */
    public StringJsonArrayRequest(Context context, String url, Response.ErrorListener errorListener, Listener<T> successListener, Class<T> mClazz, Map<String, String> mParams) {
        this(context,Method.POST, url, errorListener, successListener, mClazz, mParams);
    }

    public void setGzipEnable(boolean enable){
        mGzipEnable = enable;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (getMethod() == Method.POST || getMethod() == Method.PUT) {
            Log.d("Volley", "Url:" + getUrl());
            if (mParams != null) {
                String showParams = "Params:";
                for (String key : mParams.keySet()) {
                    showParams += key + "=" + mParams.get(key) + "&";
                }
                Log.d("Volley", showParams.substring(0, showParams.length() - 1));
            }
            return mParams;
        }
        return null;
    }

    /**
     * Example: url "/api" with {a: "x y"} becomes "/api?a=x+y"; url "/api?k=1" gets "&" before the
     * new pairs, and a url already ending in "?" or "&" gets nothing added. Keys are not encoded,
     * only values.
     */
    private void spliceGetUrl() {
        if (mParams != null && mParams.size() > 0) {
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url != null && !url.contains("?")) {
                url += "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url += "&";
            }
            String value = "";
            for (String key : mParams.keySet()) {
                value += key + "=" + encodeParam(mParams.get(key)) + "&";
            }
            // size() > 0 guarantees at least one "key=value&" pair, so removing the last character
            // only drops the final "&".
            value = value.substring(0, value.length() - 1);
            setRedirectUrl(url + value);
        }
    }

    /**
     * String.valueOf turns a null value into the text "null". The catch only returns the raw text
     * if UTF-8 is rejected.
     */
    private static String encodeParam(String v) {
        try {
            return URLEncoder.encode(String.valueOf(v), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(v);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener == null) {
            return;
        }

        Logger.d("Volley","StringJsonRequest deliverResponse:" + response);
        if (TextUtils.isEmpty(response)) {
            deliverError(new VolleyError(new NetworkError()));
            return;
        }
    	ArrayResult<T> result = new ArrayResult<T>();
        try {
            JSONObject obj = JSON.parseObject(response);
            // getIntValue yields 0 when resultCode is absent, so a reply without it reaches the
            // success listener with code 0.
            result.setResultCode(obj.getIntValue("resultCode"));
            result.setResultMsg(obj.getString("resultMsg"));

            // When data is missing or empty, setData is not called.
            String dataStr = obj.getString("data");
            if (!TextUtils.isEmpty(dataStr)) {
                // Data that is not a JSON array of mClazz throws here and ends in the ParseError
                // path below.
                result.setData(JSON.parseArray(dataStr, mClazz));
            }
        } catch (Exception e) {
            // If parsing fails, the error listener gets a ParseError.
            e.printStackTrace();
            deliverError(new ParseError(e));
            return;
        }
        // These result codes log the user out instead of delivering the result
        if(result.getResultCode() ==1030101 || result.getResultCode() ==1030102 ){
            // The dialog is dismissed only when the context is a BaseActivity whose mDialog is
            // set; in this branch the success listener is not called.
            if(context instanceof BaseActivity){
                if(((BaseActivity) context).mDialog != null){
                    ((BaseActivity) context).mDialog.dismiss();
                }
            }
            ConstantsApp.LoginOutApp(DApplication.getInstance());
        }else {
            mListener.onResponse(result);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
        	if (mGzipEnable) {
        		parsed = getRealString(response.data);
        	} else {
        		parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        	}
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Joins two bytes big-endian: 0x1f and 0x8b give (0x1f << 8) | 0x8b = 0x1f8b. Masking the
     * second byte keeps its sign bit from spreading into the high bits.
     */
    private int getShort(byte[] data) {
    	return (data[0] << 8)|(data[1] & 0xFF);
    	}
    	 
    /**
     * data[0] and data[1] are read before the try block, so data must hold at least two bytes.
     */
    private String getRealString(byte[] data) {
    	byte[] fileHead = new byte[2];
    	fileHead[0] = data[0];
    	fileHead[1] = data[1];
    	int head = getShort(fileHead);
    	boolean gzipped=false;
    	// 0x1f8b is the two-byte gzip header; any other start is read as plain text.
    	if (head == 0x1f8b) {
    	gzipped = true;
    	}
    	StringBuilder sb = new StringBuilder();
    	try {
    		InputStream is = new ByteArrayInputStream(data);
    		if (gzipped) {
    		is = new GZIPInputStream(is);
    		}
    		// InputStreamReader without a charset uses the platform default, not the response
    		// headers.
    		BufferedReader reader = new BufferedReader(
    				new InputStreamReader(is), 1000);
    		// readLine strips line breaks, so "a\nb" is returned as "ab".
    		for (String line = reader.readLine(); line != null; line = reader
    				.readLine()) {
    			sb.append(line);
    		}
    		is.close();
    	} catch (Exception e) {
    		// Whatever was read before the failure is returned, possibly an empty string.
    		e.printStackTrace();
    	}
    	return sb.toString();
    }
}
