/*
 * Base activity for the patient app, built on LightAppActivity. On creation it applies the status
 * bar light mode and stores itself as mContext and mThis for subclasses. It casts view lookups to
 * the caller's type and routes BaseResponse bodies from onIntercept to NetCheckIntercept. It
 * answers the title, right button and share calls with no-ops.
 */
package com.bellalia.meet.patient.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.utils.Logger;
import com.bellalia.meet.patient.utils.StatusBarTools;

/**
 * activity基类
 */
public class BaseActivity extends LightAppActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Both mContext and mThis point at this activity and stay null until onCreate has run.
     */
    protected Context mContext;
    protected Activity mThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value returned by the one-argument StatusBarLightMode call is passed straight into
        // the two-argument overload.
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        mThis = this;
        mContext = this;
    }

    /**
     * 返回view对象
     */
    @Override
    protected <T extends View> T getViewById(int id) {
        // T is inferred at the call site, so a view of another type fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * 返回view对象
     */
    @Override
    protected <T extends View> T getViewById(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**
     * @param body : BaseResponse对象
     */
    @Override
    public boolean onIntercept(int type, Object body) {
        Logger.e("TAG", "----------onIntercept-----------");
        // Only BaseResponse bodies are checked, using their result code and message; type is not
        // consulted, and any other body returns false.
        if (body != null && body instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) body;
            return NetCheckIntercept.onIntercept(baseResponse.getResultCode(), baseResponse.getResultMsg());
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setLightTitle(String title) {
    }

    @Override
    public void setTitleRightButton(String title, String onClick) {
    }

    @Override
    public void showShareBtn(String shareDesc, String shareUrl) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LightJSBridge getLightBridge() {
        return null;
    }
}
