/*
 * Base activity that registers itself with a static ObserverUtil, sends requests through
 * AsyncTaskManager with itself as OnDataListener, and owns a progress dialog. onCreate sets all of
 * these up and onDestroy releases them in reverse, also removing the activity from AppManager.
 * onFailure turns three error codes into toasts. onIntercept catches session-ending result codes
 * and either hands them to NetCheckIntercept or triggers a re-login. Resume and pause are reported
 * to MobclickAgent, and the status bar is set to light mode after creation when customization is
 * allowed.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class BellaLiaBaseActivity extends FragmentActivity implements OnDataListener {

    /**
     * Server result codes. onIntercept matches them as strings, so SINGLE_LOGIN matches a
     * resultCode of "1030103". CODE_NO_TOKEN is not among the codes onIntercept checks.
     */
    public final static int CODE_NO_TOKEN = 1030101;
    public final static int CODE_TOKEN_ERROR = 1030102;
    public final static int SINGLE_LOGIN = 1030103;
    public final static int CODE_UPDATE_VERSION = 101;
    public final static int CLERK_DISMISS = 1030111;

    /**
     * 标识activity是否是竖屏显示。
     */
    public boolean isPortrait = true;
    /**
     * 标识所有activity是否都是竖屏显示。
     */
    public static boolean allIsPortrait = true;
    /**
     * Shared by every activity of this class and by BaseFragment; objects add themselves on
     * creation and remove themselves on destruction.
     */
    public static ObserverUtil mObserverUtil;
    private AsyncTaskManager mAsyncTaskManager;
    public Activity mThis;
    public ProgressDialog mDialog;

    static {
        // The field is still null when the class loads, so one instance is created for the whole
        // process.
        if (mObserverUtil == null) {
            mObserverUtil = new ObserverUtil();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThis = this;
        mObserverUtil.addObserverObject(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(BellaLiaBaseActivity.this);
        initProgressDialog();
        // Portrait is locked only when both flags are true. Either flag must be cleared before
        // super.onCreate runs for the change to take effect.
        if (isPortrait && allIsPortrait) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置系统状态栏为浅色模式
     * @param savedInstanceState
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses can return false from isStatusBarCustomizeEnable to keep the default status
        // bar.
        if(!isStatusBarCustomizeEnable()) {
            return;
        }
        StatusBarUtil.setStatusBarModeLight(this);
    }

    /**
     * 是否可以自定义状态栏
     * @return false表示不可以
     */
    protected boolean isStatusBarCustomizeEnable() {
        return JumpHelper.method.isStatusBarCustomizeEnable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the observer list and AppManager, cancels its pending
        // AsyncTaskManager requests, and dismisses the dialog. All of this happens before
        // super.onDestroy, whose exceptions are swallowed.
        mObserverUtil.removeObserverObject(this);
        AppManager.getAppManager().removeActivity(this);
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.cancelRequest(this);
        }
        dismissDialog();
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
    }


    private void initProgressDialog() {
        mDialog = new BellaliaProgressDialog(this);
        //不允许用户点边上取消
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Shows the shared progress dialog only when it is not already showing, so repeated calls do
     * not stack dialogs.
     */
    public void showDilog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }


    /**
     * 根据id获取View
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);

    }

    /**
     * 在指定View中根据id获取子View
     *
     * @param <T> 泛型 new or cast
     * @return
     */
    protected <T extends View> T getViewById(View v, int id) {
        return (T) v.findViewById(id);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void request(int actionId) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(actionId, this);
        }
    }

    public void request(int actionId, boolean requestCacheEnable) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(actionId, requestCacheEnable, this);
        }
    }

    @Override
    public void onFailure(int taskId, int errno, Object obj) {
        // Only the codes -999, -400 and -200 show a toast, each with its own string resource; any
        // other errno is ignored here.
        switch (errno) {
            case -999:
                ToastUtils.showToast(this, R.string.common_request_error);
                break;
            case -400:
                ToastUtils.showToast(this, R.string.common_network_unavailable);
                break;
            case -200:
                ToastUtils.showToast(this, R.string.common_network_error);
                break;
        }
    }


    @Override
    public boolean onIntercept(int taskId, Object object) {
        if (object != null && object instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) object;
            // Only SINGLE_LOGIN, CODE_TOKEN_ERROR, CODE_UPDATE_VERSION and CLERK_DISMISS are
            // intercepted; an empty code or any other code returns false.
            if(!TextUtils.isEmpty(baseResponse.getResultCode())
                    && (baseResponse.getResultCode().equals(String.valueOf(SINGLE_LOGIN))
                    || baseResponse.getResultCode().equals(String.valueOf(CODE_TOKEN_ERROR))
                    || baseResponse.getResultCode().equals(String.valueOf(CODE_UPDATE_VERSION))
                    || baseResponse.getResultCode().equals(String.valueOf(CLERK_DISMISS)))){
                try{
                    // With no RequestCoig configured, NetCheckIntercept decides and the dialog is
                    // left as it is. Otherwise reLogin receives the numeric code. An exception,
                    // such as a parse failure, is swallowed and processing continues to the
                    // dismissal below.
                    if(RequestCoigImp.getRequestCoig() == null){
                        return NetCheckIntercept.onIntercept(baseResponse.getResultCode(), baseResponse.getResultMsg());
                    }
                    RequestCoigImp.reLogin(Integer.parseInt(baseResponse.getResultCode()), baseResponse.getResultMsg());
                }catch (Exception e){

                }

                // Reached after reLogin or a caught exception; the dialog is closed and true is
                // returned, so the response counts as handled.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public Object doInBackground(int taskId) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int taskId, Object obj) {

    }
}
