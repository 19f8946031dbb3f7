/*
 * Provides the common setup and teardown for this module's activities. onCreate reports creation
 * to a start-time tracking aspect, pushes the activity onto MActivityManager's stack, and builds
 * the progress dialog, a MediecDoctorAction and the AsyncTaskManager. onDestroy pops the activity
 * off that stack. request passes this activity to the manager as its OnDataListener. onIntercept
 * routes BaseResponse codes to NetCheckIntercept, and the other listener methods are empty
 * defaults.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.http.action.MediecDoctorAction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseActivity extends FragmentActivity implements OnDataListener {

    // AspectJ join point used for activity start-time tracking
    private static JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * Assigned in onCreate, so it stays null until a subclass has called super.onCreate.
     */
    protected MediecDoctorAction mAction;
    private AsyncTaskManager mAsyncTaskManager;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Public so other code can show or hide it. Touches outside the dialog do not cancel it.
     */
    public ProgressDialog mDialog;
    protected View mLoadingView;

    static {
        // Runs once at class load, so the join point exists before any onCreate uses it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        // Describes onCreate(Bundle) as a method-execution join point. Each onCreate wraps it with
        // this instance and the bundle for the tracking aspect.
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 36);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reported before super.onCreate, so the aspect sees creation start before any framework
        // work.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy, so the stack holds only activities that are still
        // alive.
        MActivityManager.getInstance().pushActivity(this);
        // The dialog is created before any subclass code runs, so showLoadingDialog works as soon
        // as super.onCreate returns.
        initProgressDialog();
        mAction = new MediecDoctorAction(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MActivityManager.getInstance().popActivity(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and the content setup. A subclass override of
        // isStatusBarCustomizeEnable therefore decides this per screen, and the default defers to
        // JumpHelper.
        if (isStatusBarCustomizeEnable()) {
            StatusBarUtil.setStatusBarModeLight(this);
        }
    }

    /**
     * 是否启用状态栏定制，子类可根据实际情况设置状态栏
     */
    protected boolean isStatusBarCustomizeEnable() {
        return JumpHelper.method.isStatusBarCustomizeEnable();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if ((RelativeLayout) findViewById(R.id.medicine_rl_titlebars) != null) {
            UserInfo.getInstance(this).getUserType();
        } else {
            UserInfo.getInstance(this).getUserType();
        }
    }

    /**
     * Unchecked cast to the caller's expected type. A mismatch throws ClassCastException where the
     * result is assigned, and an unknown id returns null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int pId) {
        return (T) findViewById(pId);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View pParent, int pId) {
        return (T) pParent.findViewById(pId);
    }

    public void showLoadingDialog() {
        // Does nothing while mDialog is null, for example before onCreate.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void initProgressDialog() {
        mDialog = new BellaliaProgressDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 网络请求方法
     *
     * @param what
     */
    public void request(int what) {
        // The manager is only set in onCreate, so earlier calls are dropped silently.
        if (null != mAsyncTaskManager) {
            mAsyncTaskManager.request(what, this);
        }
    }

    /**
     * 网络请求, 可设置是否自动显示
     *
     * @param what
     * @param canShowWaiting
     */
    public void request(int what, boolean canShowWaiting) {
        if (null != mAsyncTaskManager) {
            mAsyncTaskManager.request(what, canShowWaiting, this);
        }
    }

    @Override
    public boolean onIntercept(int what, Object object) {
        Logger.e("TAG", "----------onIntercept-----------");
        // Only BaseResponse results are checked, and NetCheckIntercept's answer decides
        // interception. Null or any other type is never intercepted.
        if (object != null && object instanceof BaseResponse) {
            BaseResponse mResult = (BaseResponse) object;
            return NetCheckIntercept.onIntercept(mResult.getResultCode(), mResult.getResultMsg());
        } else {
            return false;
        }
    }

    @Override
    public Object doInBackground(int requestId) throws HttpException {
        // Default performs no work. Subclasses override it to run the request that matches
        // requestId.
        return null;
    }

    @Override
    public void onSuccess(int what, Object result) {
    }

    @Override
    public void onFailure(int what, int code, Object result) {
    }
}
