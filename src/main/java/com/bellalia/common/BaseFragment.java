/*
 * Base fragment that inflates the layout a subclass names, binds ButterKnife views, and acts as an
 * OnDataListener for AsyncTaskManager requests. onCreateView does most of the setup: the context,
 * the task manager, the shared observer registration, the progress dialog and the view binding.
 * request() therefore does nothing until that has run. Lifecycle callbacks are logged under the
 * "lifeCycle" tag with the subclass name captured in onAttach. The status bar helper styles the
 * host activity's window according to the API level.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

public abstract class BaseFragment extends Fragment implements OnDataListener {
    protected Fragment mThis;
    private AsyncTaskManager mAsyncTaskManager;
    protected Context context;
    /**
     * Created once in the first onCreateView and kept across view rebuilds; it cannot be cancelled
     * by touching outside it.
     */
    protected ProgressDialog mDialog;
    private static final String LIFE_CYCLE_TAG = "lifeCycle";
    /**
     * Empty until onAttach fills it, so any log written before that shows no class name.
     */
    private String mClazzName = "";

    protected Unbinder mUnBinder;

    protected Activity mActivity;

    protected Context mContext;

    /**
     * Layout id that onCreateView inflates; each subclass must return a valid layout resource.
     */
    protected abstract int getLayoutResource();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.d(LIFE_CYCLE_TAG, "onCreateView----->" + mClazzName);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutResource(), container, false);
        mThis = this;
        context = getActivity();
        // Only assigned here, so request() calls made before the first onCreateView are dropped by
        // their null checks.
        mAsyncTaskManager = AsyncTaskManager.getInstance(context);

        // Uses the shared observer list of BellaLiaBaseActivity; removal happens in onDestroy, not
        // onDestroyView, so the fragment stays registered while only its view is rebuilt.
        BaseActivity.mObserverUtil.addObserverObject(this);
        // Filled only when still null, so a value a subclass has already set is kept.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mContext == null) {
            mContext = getActivity();
        }
        if (mDialog == null) {
            mDialog = new BellaliaProgressDialog(getActivity());
            //不允许用户点边上取消
            mDialog.setCanceledOnTouchOutside(false);
        }
        // The binder is stored so onDestroyView can release the bindings; every view created here
        // is unbound there.
        mUnBinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Empty hook with no caller in this class; subclasses may override it.
     */
    public void initViews() {
    }

    @Override
    public void onDestroy() {
        Logger.d(LIFE_CYCLE_TAG, "onDestroy()----->" + mClazzName);
        BaseActivity.mObserverUtil.removeObserverObject(this);
        super.onDestroy();
    }

    protected FragmentManager getSupportFragmentManager() {
        return this.getActivity().getSupportFragmentManager();
    }

    //获取子fragment需使用前方法
    public FragmentManager getChildrenFragmentManager() {
            return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        Logger.d(LIFE_CYCLE_TAG, "onDestroyView()----->" + mClazzName);
        super.onDestroyView();
        // Unbinds after super.onDestroyView. This relies on onCreateView having run; otherwise
        // mUnBinder is still null.
        mUnBinder.unbind();
    }

    /**
     * Runs the task identified by taskCoid through AsyncTaskManager, with this fragment receiving
     * doInBackground, onSuccess, onFailure and onIntercept.
     */
    public void request(int taskCoid) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(taskCoid, this);
        }
    }

    public void request(int taskCoid, boolean requestCacheEnable) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(taskCoid, requestCacheEnable, this);
        }
    }

    /**
     * Default callbacks do no work; doInBackground returns null unless a subclass overrides it.
     */
    @Override
    public Object doInBackground(int taskId) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int taskId, Object obj) {

    }

    @Override
    public void onFailure(int taskId, int errno, Object obj) {

    }

    @Override
    public boolean onIntercept(int taskId, Object object) {
        Logger.e("TAG", "----------onIntercept-----------");
        // Any non-null object is cast to BaseResponse and its code and message go to
        // NetCheckIntercept. A null object returns false, so it is not intercepted.
        if (object != null) {
            BaseResponse baseResponse = (BaseResponse) object;
            boolean b = NetCheckIntercept.onIntercept(baseResponse.getResultCode(), baseResponse.getResultMsg());
            return b;
        }
        return false;
    }


    @Override
    public void onAttach(Activity activity) {
        // Set before the log call so this and every later lifecycle log carries the subclass name.
        mClazzName = getClass().getSimpleName();
        Logger.d(LIFE_CYCLE_TAG, "onAttach---->" + mClazzName);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LIFE_CYCLE_TAG, "onCreate---->" + mClazzName);
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onStart() {
        Logger.d(LIFE_CYCLE_TAG, "onStart---->" + mClazzName);
        super.onStart();
    }



    @Override
    public void onResume() {
        Logger.d(LIFE_CYCLE_TAG, "onResume---->" + mClazzName);
        super.onResume();

    }

    @Override
    public void onPause() {
        Logger.d(LIFE_CYCLE_TAG, "onPause---->" + mClazzName);
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.d(LIFE_CYCLE_TAG, "onStop---->" + mClazzName);
        super.onStop();
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.d(LIFE_CYCLE_TAG, "onActivityCreated---->" + mClazzName);
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(LIFE_CYCLE_TAG, "onHiddenChanged---->" + mClazzName);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        Logger.d(LIFE_CYCLE_TAG, "onAttachFragment---->" + mClazzName);
        super.onAttachFragment(childFragment);
    }

//样式处理方法在这一部分
    /**
     * 设置透明全屏状态栏
     * @param isDark 是否为深色状态栏字体
     */
    protected final void setStatusBarModeLightFullScreen(boolean isDark) {
        if (this.mActivity == null) {
            return;
        }
        Window window = this.mActivity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            /*----透明状态栏----*/
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(isDark
                    ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        } else if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(isDark ? Color.GRAY : Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}
