package com.bellalia.common.media.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AppConfig;
import com.bellalia.common.media.entity.Result;
import com.bellalia.medicine.common.utils.MedicineApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form posts to the drug and pay servers through Volley. The answer is parsed with fastjson into
 * the given Result class and handed to the listener on the main thread.
 */
public class HttpManager<T extends Result> {

	/** url is a path on the app's API server (AppConfig's current environment). */
	public static final int TYPE_API = 1;
	/** url is a path on the drug library's own server, the host's "url" value. */
	public static final int TYPE_DRUG_SERVER = 2;

	public interface OnHttpListener<T extends Result> {
		void onSuccess(T result);

		void onSuccess(ArrayList<T> results);

		/** errorNo is the HTTP status, or -1 when there was no answer or it did not parse. */
		void onFailure(Exception e, String msg, int errorNo);
	}

	/**
	 * Posts params to url. isList: the answer is a JSON array of cls, given to
	 * onSuccess(ArrayList); else one cls object, given to onSuccess(T).
	 */
	public void post(Context context, String url, final Class<? extends T> cls, Map<String, String> params,
					 final OnHttpListener<? super T> listener, final boolean isList, int type) {
		final Map<String, String> body = params == null ? new HashMap<String, String>() : new HashMap<>(params);
		StringRequest request = new StringRequest(Request.Method.POST, getUrl(context, url, type),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						deliver(response, cls, listener, isList);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					int status = error.networkResponse != null ? error.networkResponse.statusCode : -1;
					listener.onFailure(error, error.getMessage(), status);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return body;
			}
		};
		VolleyUtil.getQueue(context).add(request);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void deliver(String response, Class<? extends T> cls, OnHttpListener<? super T> listener, boolean isList) {
		if (listener == null) {
			return;
		}
		try {
			if (isList) {
				List<? extends T> list = JSON.parseArray(response, cls);
				((OnHttpListener) listener).onSuccess(list == null ? new ArrayList() : new ArrayList(list));
			} else {
				T result = JSON.parseObject(response, cls);
				if (result == null) {
					listener.onFailure(new IllegalStateException("empty answer"), "empty answer", -1);
				} else {
					listener.onSuccess(result);
				}
			}
		} catch (Exception e) {
			listener.onFailure(e, e.getMessage(), -1);
		}
	}

	/**
	 * A full http(s) url is kept; a path is put after the server of its type, with one slash
	 * between them.
	 */
	static String getUrl(Context context, String url, int type) {
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			return url;
		}
		String base = null;
		if (type == TYPE_DRUG_SERVER) {
			HashMap<String, String> host = MedicineApplication.getMapConfig();
			base = host == null ? null : host.get("url");
		}
		if (TextUtils.isEmpty(base)) {
			base = AppConfig.getEnvi(context);
		}
		return join(base, url);
	}

	static String join(String base, String path) {
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		if (TextUtils.isEmpty(path)) {
			return base;
		}
		return base + (path.startsWith("/") ? path : "/" + path);
	}
}
