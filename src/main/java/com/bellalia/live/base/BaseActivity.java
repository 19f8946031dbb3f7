/*
 * Base activity that the live screens build on. On creation it applies the light status-bar mode
 * and stores itself in mThis and mContext. It also provides typed view lookups and passes response
 * results to NetCheckIntercept. onIntercept acts only on BaseResponse tags and forwards their
 * result code and message. It returns false for any other tag.
 */
package com.bellalia.live.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.utils.Logger;
import com.bellalia.live.utils.StatusBarTools;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseActivity extends LightAppActivity  {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected Activity mThis;

    protected Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result of the one-argument StatusBarLightMode call is passed as the second argument
        // to the two-argument overload, so the inner call runs first.
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        mThis = this;
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected <T extends View> T getViewById(@IdRes int resId) {
        // The cast is unchecked. If the caller assigns the view to the wrong subtype, the
        // ClassCastException appears at the call site, not here.
        return (T) findViewById(resId);
    }

    @Override
    protected <T extends View> T getViewById(@NonNull View rootView, @IdRes int resId) {
        return (T) rootView.findViewById(resId);
    }

    @Override
    public void showShareBtn(String title, String url) {

    }

    @Override
    public void setLightTitle(String title) {

    }

    @Override
    public LightJSBridge getLightBridge() {
        return null;
    }

    @Override
    public void setTitleRightButton(String title, String url) {

    }

    @Override
    public boolean onIntercept(int code, Object tag) {
        Logger.e("TAG","----------onIntercept-----------");
        // A null tag, or a tag of any other type, skips the net check and falls through to return
        // false.
        if (null != tag && tag instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) tag;
            return NetCheckIntercept.onIntercept(baseResponse.getResultCode(),
                    baseResponse.getResultMsg());
        }
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
