/*
 * Wraps one Volley StringRequest, built at construction, with this object as both its response and
 * its error listener. Subclasses supply the URL and the POST parameters. The request asks
 * getHttpParams each time Volley builds the body, and it logs retry state, errors and raw
 * responses before handing them to Volley's default handling. The prepared request is reached
 * through getRequest and is queued elsewhere, for example by HttpTaskQueue.add.
 */
package com.bellalia.im.httppolling.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * NetWork request abstract base class,
 * which contains all of the common code and encapsulate the network request.
 *
 */
public abstract class AbsHttpTaskQueue implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = AbsHttpTaskQueue.class.getSimpleName();

    protected Context context = null;
    /**
     * Same object as this. The anonymous request uses it to log the concrete subclass name.
     */
    private AbsHttpTaskQueue mThis = null;
    protected int method = Request.Method.POST;
    protected String url = null;
    protected StringRequest request = null;

    /**
     * Substrings matched against a VolleyError's text to tell a timeout from a missing network.
     * They only change which line is logged.
     */
    private static final String TimeoutError = "com.android.volley.TimeoutError";
    private static final String NoConnectionError = "com.android.volley.NoConnectionError: java.net.UnknownHostException";

	public StringRequest getRequest() {
		return request;
	}

	protected int mCurrentRetryCount = 0;
	protected int mMaxNumRetries = 3;
	
	protected abstract Map<String, String> getHttpParams();

	public int getMethod() {
		// Returns POST whatever the method field holds, and init uses this value.
		return Request.Method.POST;
	}

	public abstract String getUrl();

    protected AbsHttpTaskQueue(Context context) {
		mThis = this;
        this.context = context;
        // Runs from the constructor, before subclass fields are assigned. getUrl and getMethod
        // overrides therefore must not depend on subclass instance state.
        init();
    }

    private void init() {
		request = new StringRequest(getMethod(), getUrl(), this, this) {
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Guards the retry logging against an unassigned field. The parameters are
				// returned either way.
				if(request != null){
					Log.w(TAG, "getParams():mThis.getClass:" + mThis.getClass().getCanonicalName());

					Log.w(TAG, "getParams():getCurrentRetryCount:" + request.getRetryPolicy().getCurrentRetryCount());
					Log.w(TAG, "getParams():getCurrentTimeout:" + request.getRetryPolicy().getCurrentTimeout());
				}
				
				return getHttpParams();
			}
			
			@Override
			protected void deliverResponse(String response) {
                Log.w(TAG, "deliverResponse():response:" + response);
				// The default delivery calls this object's onResponse, which concrete subclasses
				// implement.
				super.deliverResponse(response);
			}

			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				if(volleyError == null){
					return null;
				}
				Log.w(TAG, "parseNetworkError():mThis.getClass:" + mThis.getClass().getCanonicalName());
				Log.w(TAG, "parseNetworkError():getMessage:" + volleyError.getMessage());
				Log.w(TAG, "parseNetworkError():getLocalizedMessage:" + volleyError.getLocalizedMessage());
				Log.w(TAG, "parseNetworkError():toString:" + volleyError.toString());
                if(volleyError.networkResponse != null){
                    Log.w(TAG, "parseNetworkError():networkResponse.statusCode:" + volleyError.networkResponse.statusCode);
                }

				String errorString = volleyError.toString();
				// Matching is by substring of toString, so a timeout's text containing the timeout
				// class name logs the timeout line. Other errors log nothing extra.
				if(errorString != null){
					if(errorString.indexOf(TimeoutError) >= 0){
						Log.w(TAG, "parseNetworkError():发生了超时.");
					}else if(errorString.indexOf(NoConnectionError) >= 0){
						Log.w(TAG, "parseNetworkError():无网络连接.");
					}
				}
				
				// Delegating keeps Volley's default result, so onErrorResponse receives the error
				// unchanged.
				return super.parseNetworkError(volleyError);
			}

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // A null response returns null instead of reaching the default parser.
                if(response == null){
                    return null;
                }
                Log.w(TAG, "parseNetworkResponse():response:" + response.statusCode);

                Log.w(TAG, "parseNetworkResponse():response:" + response.toString());

                return super.parseNetworkResponse(response);
            }
        };
    }
}
