/*
 * A Volley string request with a fixed timeout and no retries that adds auth, user-agent,
 * request-id and language headers. It lets CommonManager inspect every parsed response before the
 * normal listeners see it. Responses parse into EmptyResult: code 101 goes to the version-upgrade
 * handler and any other code to CommonManager.onResult. A true return from either swallows the
 * response unless deliverAnyWay is set. The static listener factories turn the same JSON into
 * SimpleResultListenerV2 calls, so onDone runs once per response whether it was swallowed or
 * delivered.
 */
package com.bellalia.common.toolbox;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.common.AbsDCommonSdk;
import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.AbsBaseAction;
import com.bellalia.common.json.EmptyResult;
import com.bellalia.dcbase.R;
import com.bellalia.net.HttpRequestTask;
import com.bellalia.net.util.XRequestIDGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DCommonRequest extends StringRequest {

	/**
	 * Set only by the SimpleResultListenerV2 constructor, and used to send onDone when
	 * CommonManager swallows a response.
	 */
	private SimpleResultListenerV2 mListener;

	private Context context;

	/**
	 * 是否需要不管是否出错都要回调，默认false。
	 */
	protected boolean deliverAnyWay;

	public DCommonRequest(Context context, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.context=context;
		// A 10 s timeout, zero retries and a backoff multiplier of 0, so a request fails after its
		// single attempt.
		setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
		
	}
	public DCommonRequest(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		// Falls back to the SDK-wide context; if that is null, getHeaders skips the user-agent,
		// request-id and language headers.
		this.context=AbsDCommonSdk.mContext;
		setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
	}
	
	public DCommonRequest(int method, String url,
			SimpleResultListenerV2 listener) {
		super(method, url, makeSucListener(listener), makeErrListener(listener));
		this.context=AbsDCommonSdk.mContext;
		this.mListener = listener;
		setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
	}
	
	public DCommonRequest(Context context, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
		this.context=context;
		setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
	}

	/**
	 * Lets CommonManager handle the result first; the response is only passed on
	 * if it was not handled there or deliverAnyWay is set.
	 *
	 * @param response raw response body
	 */
	@Override
	protected void deliverResponse(String response) {
		boolean isDeliver = false;
		EmptyResult result;
		try {
			result = JSON.parseObject(response, EmptyResult.class);
		} catch (Exception e) {
			e.printStackTrace();
			super.deliverResponse(response);
			return;
		}
		if (null != result) {
			if (result.resultCode == 101) {
				//如果版本低，调用升级提示。
				isDeliver = CommonManager.onUpdateVersionErr(result.resultMsg);
			}else {
				isDeliver = CommonManager.onResult(result);
			}
		}
		// isDeliver true means CommonManager consumed the result. A null parse result leaves it
		// false, so the raw body still reaches the listener.
		if (deliverAnyWay || !isDeliver) {
			super.deliverResponse(response);
		} else {
			if (mListener != null) {
				mListener.onDone();
			}
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// Volley's default getHeaders returns an immutable empty map, so it is replaced before any
		// put.
		if (headers == null|| headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		// the signed-in user's token, as the IM requests send it
		if (!TextUtils.isEmpty(DcUserDB.getToken())) {
			headers.put("access-token", DcUserDB.getToken());
		}
		if(context != null)
		{
			headers.put("user-agent", AbsBaseAction.getUserAgent(context));
			headers.put("XRequestID", XRequestIDGenerator.get().generate());
			headers.put("Accept-Language", HttpRequestTask.getLocal(context));
		}
		return headers;
	}


	public static Response.Listener<String> makeSucListener(
			final SimpleResultListenerV2 listener) {
		
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (listener == null) {
					return;
				}
				EmptyResult result = null;
				try {
					result = JSON.parseObject(response, EmptyResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparseable body yields the generic request_error text. Code 1 is the only
				// success code, and other codes report resultMsg, or detailMsg when resultMsg is
				// empty.
				if (result == null) {
					listener.onError(BellaliaBaseApplication
							.getApplicationInstance().getString(R.string.request_error));
				} else if (result.resultCode == 1) {
					listener.onSuccess(result.data);
				} else {
					if (!TextUtils.isEmpty(result.resultMsg)) {
						listener.onError(result.resultMsg);
					} else {
						listener.onError(result.detailMsg);
					}
				}
				listener.onDone();
			}
		};
	}

	public static Response.ErrorListener makeErrListener(
			final SimpleResultListenerV2 listener) {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if (listener == null) {
					return;
				}
				// Every transport error, whatever its cause, reports the same network message and
				// then onDone.
				listener.onError(AbsDCommonSdk.NETWORK_ERR_MSG);
				listener.onDone();
			}
		};
	}
}
