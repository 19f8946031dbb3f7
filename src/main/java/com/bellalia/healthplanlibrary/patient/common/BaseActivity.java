/*
 * Base activity for patient screens. onCreate registers the activity with the shared observer
 * utility and the app manager, builds a progress dialog, starts a per-activity network queue and
 * locks the screen to portrait. Every request added through the helper methods is grouped under
 * this instance's HASHCODE key, which lets onDestroy cancel them all at once. While the activity
 * is resumed, a drug-reminder broadcast opens a dialog naming the patient and the drug. The
 * OnDataListener callbacks are empty defaults, and onIntercept passes BaseResponse result codes to
 * NetCheckIntercept. A tracking aspect receives join points from onCreate and onDestroy.
 */
package com.bellalia.healthplanlibrary.patient.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseActivity extends BellaLiaBaseActivity implements OnDataListener {
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracking aspect is called before super.onCreate. Its join point is built from the
        // static onCreatePoint with this activity as both this and target, and savedInstanceState
        // as the argument.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        ui = this;
        mThis = this;
        mAsyncTaskManager = AsyncTaskManager.getInstance(this);
        context = this;
        // mObserverUtil is static and shared by every BaseActivity and BaseFragment. This activity
        // is removed from it again in onDestroy.
        mObserverUtil.addObserverObject(this);
        AppManager.getAppManager().addActivity(this);
        initProgressDialog();
        // This must run in onCreate, because addDefaultRequest, cancelAll and onDestroy all use
        // mFastVolley directly.
        mFastVolley = getFastVolley();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.w(TAG, "onCreate():getSimpleName:" + getClass().getSimpleName());
        Log.w(TAG, "onCreate():getCanonicalName:" + getClass().getCanonicalName());
    }

    protected Context context;

    /**
     * Static initializers run in source order, so this null assignment runs before the static
     * block below creates the instance. Moving that block above this line would leave the field
     * null.
     */
    public static ObserverUtil mObserverUtil = null;

    protected Activity ui;

    private AsyncTaskManager mAsyncTaskManager;
    private FastVolley mFastVolley;

    protected Activity mThis;

    static {
        if (mObserverUtil == null) {
            mObserverUtil = new ObserverUtil();
        }
    }

    /**
     * Creates and starts the queue on the first call, then returns the same instance. The second
     * null check inside the class-wide lock stops a thread that waited on the lock from creating
     * another queue.
     */
    public FastVolley getFastVolley() {
        if (mFastVolley == null) {
            synchronized (BaseActivity.class) {
                if (mFastVolley == null) {
                    mFastVolley = new FastVolley(this);
                    mFastVolley.start();
                }
            }
        }
        return mFastVolley;
    }

    public boolean isCurrentShow = false;

    protected void onResume() {
        super.onResume();
        isCurrentShow = true;
        MobclickAgent.onResume(this);
        // The receiver is registered in each onResume and unregistered in onPause, so the reminder
        // dialog shows only while this activity is in the foreground. The two calls must stay
        // paired.
        IntentFilter lFilter = new IntentFilter();
        lFilter.addAction("com.bellalia.dgrouppatient.DrugRemind");
        registerReceiver(mReceiver, lFilter);
    }

    protected void onPause() {
        super.onPause();
        isCurrentShow = false;
        MobclickAgent.onPause(this);
        unregisterReceiver(mReceiver);
        ImPolling.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityStartTimeTrack.aspectOf().onDestroy(Factory.makeJP(onDestroyPoint, this, this));
        mObserverUtil.removeObserverObject(this);
        // Cancels every request queued under this activity's HASHCODE group, so responses stop
        // arriving after the activity is gone.
        mFastVolley.cancelAll(HASHCODE);
        AppManager.getAppManager().finishActivity(this);
        isCurrentShow = false;
        super.onDestroy();
    }

    private boolean allowFullScreen = true;

    private void initProgressDialog() {
        mDialog = new BellaliaProgressDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Group key for all requests from this activity: the hex identity hash followed by "@". A
     * hashCode of 0x1a2b gives "1a2b@".
     */
    private String HASHCODE = Integer.toHexString(hashCode()) + "@";

    public void addDefaultRequest(Request<?> request) {
        mFastVolley.addDefaultRequest(HASHCODE, request);
    }

    public void addShortRequest(Request<?> request) {
        mFastVolley.addShortRequest(HASHCODE, request);
    }

    public void addRequest(Request<?> request, RetryPolicy policy) {
        mFastVolley.addRequest(HASHCODE, request, policy);
    }

    /**
     * Narrows cancellation to requests in this activity's group that carry the given tag.
     */
    public void cancelAll(Object tag) {
        mFastVolley.cancelAll(HASHCODE, tag);
    }

    public void cancelAll() {
        mFastVolley.cancelAll(HASHCODE);
    }

    @Override
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    public boolean isAllowFullScreen() {
        return allowFullScreen;
    }

    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int what, Object obj) {

    }

    @Override
    public void onFailure(int what, int error, Object msg) {

    }

    public void request(int what) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(what, BaseActivity.this);
        }
    }

    public void request(int what, boolean showDialog) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(what, showDialog, BaseActivity.this);
        }
    }

    @Override
    public boolean onIntercept(int what, Object obj) {
        Logger.e("TAG", "----------onIntercept-----------");
        // Null or non-BaseResponse results return false without being checked. Only the result
        // code and message of a BaseResponse reach NetCheckIntercept.
        if (obj == null || !(obj instanceof BaseResponse)) {
            return false;
        }
        BaseResponse response = (BaseResponse) obj;
        String errCodde = response.getResultCode();
        String errMsg = response.getResultMsg();
        return NetCheckIntercept.onIntercept(errCodde, errMsg);
    }

    public void setAllowDestroy(boolean allowDestroy) {
        this.allowDestroy = allowDestroy;
    }

    private boolean allowDestroy = true;
    private View view;

    /**
     * allowDestroy only matters once a view has been set, because onKeyDown checks it only when
     * view is non-null. The single-argument overload alone has no effect on the back key.
     */
    public void setAllowDestroy(boolean allowDestroy, View view) {
        this.allowDestroy = allowDestroy;
        this.view = view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On back, the registered view handles the key first. If allowDestroy is false, the
            // default back handling is skipped and false is returned.
            if (view != null) {
                view.onKeyDown(keyCode, event);
                return allowDestroy ? super.onKeyDown(keyCode, event) : false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "id" extra gives -1, which skips the database lookup. A missing id, or a
            // lookup that finds nothing, falls back to the literal reminder text.
            int drugRemindId = intent.getIntExtra("id", -1);
            DrugRemind remind = null;
            if (drugRemindId != -1) {
                remind = DrugRemindDao.getInstance(BaseActivity.this).queryById(drugRemindId);
            }
            String msg = "用药提醒";
            if (remind != null) {
                // The message joins the patient's name, a literal separator and the drug name.
                msg = remind.patientName + "的用药：" + remind.drugName;
            }
            // Both callbacks only dismiss the dialog, so the two buttons currently behave the
            // same.
            new CustomDialog.Builder(BaseActivity.this, new CustomDialog.CustomClickEvent() {
                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }
            }).setMessage(msg).setPositive("不再提醒").setNegative("已吃药").create().show();
        }
    };


    private static JoinPoint.StaticPart onCreatePoint;
    private static JoinPoint.StaticPart onDestroyPoint;

    static {
        initJoinPoints();
    }

    /**
     * Runs once when the class loads and builds static descriptors for onCreate and onDestroy.
     * Each names the method, the declaring type, the parameter types and names, and the return
     * type. These descriptors are reused for every join point created in those methods.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.bellalia.healthplanlibrary.patient.common.BaseActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 79);
        onDestroyPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy",
                        "com.bellalia.healthplanlibrary.patient.common.BaseActivity", "", "", "", "void"), 165);
    }
}
