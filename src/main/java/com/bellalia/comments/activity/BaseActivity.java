/*
 * Base screen for the comment module on top of LightAppActivity: it sets the status-bar light mode
 * and caches the activity as mThis and mContext on creation, turns the base's title, right-button
 * and share hooks into no-ops, and reports no JS bridge. Network results reach onIntercept, which
 * forwards only BaseResponse objects to NetCheckIntercept.
 */
package com.bellalia.comments.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.utils.Logger;

public class BaseActivity extends LightAppActivity {
    protected Activity mThis;
    protected Context mContext;
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-argument StatusBarLightMode call runs first, and its return value becomes the
        // second argument of the two-argument overload.
        StatusBarTools.StatusBarLightMode(this,StatusBarTools.StatusBarLightMode(this));
        mThis = this;
        mContext = this;
    }

    @Override
    public void setLightTitle(String title) {
    }

    @Override
    public void setTitleRightButton(String action, String url) {

    }

    @Override
    public void showShareBtn(String title, String url) {

    }

    @Override
    protected <T extends View> T getViewById(int id) {
        // The cast is unchecked; a mismatched target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(id);
    }

    @Override
    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public boolean onIntercept(int type, Object object) {
        Logger.e("TAG", "----------onIntercept-----------");
        // Null or any other kind of object is not intercepted, whatever the type code.
        if (object != null && object instanceof BaseResponse) {
            BaseResponse resp = ((BaseResponse) object);
            return NetCheckIntercept.onIntercept(resp.getResultCode(), resp.getResultMsg());
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public LightJSBridge getLightBridge() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
