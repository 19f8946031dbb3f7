/*
 * Sends network requests through the FastVolley instance taken from the DApplication singleton,
 * and passes the same per-instance key with every add and cancel call. The key comes from this
 * object's hashCode when it is built, so the two cancelAll overloads can target requests added
 * through this object rather than through another BaseMode. DApplication must be set up before any
 * instance is constructed.
 */
package com.bellalia.patientcircle.mode;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.patientcircle.DApplication;

/**
 * mode 基类
 */
public class BaseMode {

    /**
     * 公用的 volley
     */
    private FastVolley mFastVolley;
    /**
     * Hex of hashCode() plus "@"; for example, a hashCode of 255 gives "ff@". It is fixed at
     * construction.
     */
    private String HASHCODE;
    /**
     * Set only by the Context constructor, so it stays null when the no-argument constructor is
     * used.
     */
    protected Context mContext;

    public BaseMode() {
        mFastVolley = DApplication.getUniqueInstance().getFastVolley();
        HASHCODE = Integer.toHexString(hashCode()) + "@";
    }

    public BaseMode(Context context) {
        mContext = context;
        mFastVolley = DApplication.getUniqueInstance().getFastVolley();
        HASHCODE = Integer.toHexString(hashCode()) + "@";
    }

    public void addDefaultRequest(Request<?> request) {
        mFastVolley.addDefaultRequest(HASHCODE, request);
    }

    public void addShortRequest(Request<?> request) {
        mFastVolley.addShortRequest(HASHCODE, request);

    }

    /**
     * Unlike the default and short variants, the caller supplies the RetryPolicy that goes with
     * this request.
     */
    public void addRequest(Request<?> request, RetryPolicy retryPolicy) {
        mFastVolley.addRequest(HASHCODE, request, retryPolicy);
    }

    /**
     * The tag narrows the cancel within this instance's key; the no-argument overload passes only
     * the key.
     */
    public void cancelAll(Object tag) {
        mFastVolley.cancelAll(HASHCODE, tag);
    }

    public void cancelAll() {
        mFastVolley.cancelAll(HASHCODE);
    }
}
