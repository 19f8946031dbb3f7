/*
 * Base activity for the doctor screens. In onCreate it points context, ui and mThis at itself,
 * registers with the shared static ObserverUtil and with AppManager, takes an AsyncTaskManager,
 * builds a progress dialog and starts a FastVolley queue. Every network request goes into that
 * queue under this instance's HASHCODE tag, so onDestroy can cancel just this screen's requests
 * before it unregisters. The OnDataListener methods pass task ids to AsyncTaskManager and leave
 * doInBackground, onSuccess and onFailure empty for subclasses. onIntercept logs the user out on
 * two result codes.
 */
package com.bellalia.healthplanlibrary.doctor.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.imsdk.net.ImPolling;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("Registered")
public class BaseActivity extends BellaLiaBaseActivity implements OnDataListener {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * 活动窗体状态
     */
    private boolean isActive = true;
    /**
     * 是否允许全屏
     */
    private boolean allowFullScreen = true;
    /**
     * Created by getFastVolley from onCreate; the request helpers and onDestroy dereference it, so
     * they rely on onCreate having run.
     */
    private FastVolley mFastVolley;

    /**
     * 是否允许按返回键退出
     */
    private boolean allowDestroy = true;
    protected Context context;
    protected Activity ui;
    /**
     * Set only through setAllowDestroy(boolean, View); while non-null, onKeyDown forwards the back
     * key to it.
     */
    private View view;

    /**
     * Per-instance request tag: the hex of hashCode() followed by "@", e.g. a hash of 0x1a2b3c
     * gives "1a2b3c@". All requests are queued under it, so cancelAll(HASHCODE) reaches only this
     * activity's requests.
     */
    private String HASHCODE = Integer.toHexString(hashCode()) + "@";
    private AsyncTaskManager mAsyncTaskManager;
    /**
     * Built in onCreate by initProgressDialog, which turns off cancel-on-outside-touch.
     */
    public ProgressDialog mDialog;
    /**
     * True between onResume and onPause; onDestroy also sets it back to false.
     */
    public boolean isCurrentShow = false;
    protected Activity mThis;

    /**
     * One instance shared by every BaseActivity and by BaseFragment, which registers fragments in
     * it too.
     */
    public static ObserverUtil mObserverUtil = null;

    static {
        // The field is assigned null just above, so this block creates the instance when the class
        // loads.
        if (mObserverUtil == null) {
            mObserverUtil = new ObserverUtil();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three fields alias this activity.
        this.context = this;
        this.ui = this;
        this.mThis = this;
        // Paired with removeObserverObject at the start of onDestroy.
        mObserverUtil.addObserverObject(this);
        AppManager.getAppManager().addActivity(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(this);
        initProgressDialog();
        // getFastVolley has already stored the queue, so this assignment gives back the same
        // started instance.
        mFastVolley = getFastVolley();
        // 竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.w(TAG, "onCreate():getSimpleName:" + BaseActivity.this.getClass().getSimpleName());
        Log.w(TAG, "onCreate():getCanonicalName:" + BaseActivity.this.getClass().getCanonicalName());
    }

    // ----------------FastVolley----------------------
    public FastVolley getFastVolley() {
        // The queue is created and started on the first call, and later calls return it. The lock
        // is the patient-side BaseActivity class object, so it is shared across all instances.
        if (mFastVolley == null) {
            synchronized (com.bellalia.healthplanlibrary.patient.common.BaseActivity.class) {
                if (mFastVolley == null) {
                    mFastVolley = new FastVolley(this);
                    mFastVolley.start();
                }
            }
        }
        return mFastVolley;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrentShow = true;
        Logger.d("yehj", "onResume()");
        // Analytics resume call, matched by MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isCurrentShow = false;
        MobclickAgent.onPause(this);
        ImPolling.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister the observer, cancel this screen's queued requests, remove
        // the activity from AppManager, clear the flag, and only then call super.
        mObserverUtil.removeObserverObject(this);
        mFastVolley.cancelAll(HASHCODE);
        AppManager.getAppManager().finishActivity(this);
        isCurrentShow = false;

        super.onDestroy();
    }

    /**
     * 是否允许全屏
     */
    public boolean isAllowFullScreen() {
        return allowFullScreen;
    }

    private void initProgressDialog() {
        mDialog = new BellaliaProgressDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void addDefaultRequest(Request<?> request) {
        // Each helper tags the request with HASHCODE so that onDestroy can cancel it.
        mFastVolley.addDefaultRequest(HASHCODE, request);
    }

    public void addShortRequest(Request<?> request) {
        mFastVolley.addShortRequest(HASHCODE, request);
    }

    public void addRequest(Request<?> request, RetryPolicy retryPolicy) {
        mFastVolley.addRequest(HASHCODE, request, retryPolicy);
    }

    public void cancelAll(Object tag) {
        // Cancels requests that match tag, but only within this activity's HASHCODE group.
        mFastVolley.cancelAll(HASHCODE, tag);
    }

    public void cancelAll() {
        mFastVolley.cancelAll(HASHCODE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }


    /**
     * 设置是否允许全屏
     *
     * @param allowFullScreen 允许全屏
     */
    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    /**
     * 设置是否允许退出
     *
     * @param allowDestroy 是否允许退出
     */
    public void setAllowDestroy(boolean allowDestroy) {
        this.allowDestroy = allowDestroy;
    }

    /**
     * Also stores the view that will receive back-key events.
     */
    public void setAllowDestroy(boolean allowDestroy, View view) {
        this.allowDestroy = allowDestroy;
        this.view = view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the back key with a view set, the view gets the event first. If allowDestroy is
        // false, the method returns without calling super, so the default back handling never
        // starts. Without a view, allowDestroy has no effect here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.view != null) {
                this.view.onKeyDown(keyCode, event);
                if (!allowDestroy) {
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void request(int taskId) {
        // Before onCreate the manager is null, and the request is silently dropped.
        if (mAsyncTaskManager != null){
            mAsyncTaskManager.request(taskId, this);
        }
    }

    @Override
    public void request(int taskId, boolean cancel) {
        if (mAsyncTaskManager != null){
            mAsyncTaskManager.request(taskId, cancel, this);
        }
    }

    @Override
    public Object doInBackground(int taskId) throws HttpException {
        // Default returns null; subclasses override it to do the work for a task id.
        return null;
    }

    @Override
    public void onSuccess(int taskId, Object result) {

    }

    @Override
    public void onFailure(int taskId, int errno, Object strMsg) {

    }

    @Override
    public boolean onIntercept(int taskId, Object result) {
        Logger.e("TAG", "----------onIntercept-----------");
        //根据code拦截
        if (result != null && result instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) result;
            // resultCode is compared as a string with equals, so a null code matches neither
            // value. For "1030101" or "1030102" the app logs out and true is returned, marking the
            // result as handled; every other result, or a result that is not a BaseResponse, gives
            // false.
            if ("1030101".equals(baseResponse.getResultCode()) || "1030102".equals(baseResponse.getResultCode())) {
                //退出登录
                DoctorHelper.method.LoginOutApp();
                return true;
            }
        }
        return false;
    }
}
