/*
 * Abstract base for patient fragments. onCreateView inflates the layout from getLayoutResource and
 * caches the host activity in several context fields. It also gets the AsyncTaskManager, registers
 * with BaseActivity's static observer utility and creates one progress dialog. onDestroy
 * unregisters from that utility. Requests run through AsyncTaskManager with this fragment as
 * listener, and the data callbacks are empty defaults for subclasses. A tracking aspect receives
 * join points from onCreateView, onDestroyView and onDestroy.
 */
package com.bellalia.healthplanlibrary.patient.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bellalia.analysis.track.FragmentStartTimeTack;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseFragment extends Fragment implements OnDataListener {
    protected Activity ui;
    protected Context context;
    private AsyncTaskManager mAsyncTaskManager;

    protected Fragment mThis;

    protected Fragment frgm;

    protected ProgressDialog mDialog;

    /**
     * Empty hook for subclasses. It is not called from the shown code.
     */
    public void initViews() {

    }

    protected abstract int getLayoutResource();

    protected Context mContext;
    protected Activity mActivity;

    static {
        initJoinPoints();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentStartTimeTack.aspectOf().onCreateView(Factory.makeJP(onCreateViewPoint, this, this,
                new Object[]{inflater, container, savedInstanceState}));

        // attachToRoot is false, so the container supplies layout params only, and the fragment
        // manager attaches the returned view.
        View contentView = inflater.inflate(getLayoutResource(), container, false);
        frgm = this;
        mThis = this;
        ui = this.getActivity();
        context = this.getActivity();
        mAsyncTaskManager = AsyncTaskManager.getInstance(context);
        BaseActivity.mObserverUtil.addObserverObject(this);
        // mActivity and mContext are set only the first time. If the view is created again under
        // another activity, they keep the first one, while ui and context are refreshed on every
        // call.
        if (mActivity == null) {
            mActivity = this.getActivity();
        }
        if (mContext == null) {
            mContext = this.getActivity();
        }

        // One dialog is made per fragment instance, bound to the activity present at the first
        // view creation.
        if (mDialog == null) {
            mDialog = new BellaliaProgressDialog(this.getActivity());
            mDialog.setCanceledOnTouchOutside(false);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        FragmentStartTimeTack.aspectOf().onDestroy(Factory.makeJP(onDestroyPoint, this, this));

        // Registration runs every time onCreateView runs, while this removal runs once when the
        // fragment is destroyed.
        BaseActivity.mObserverUtil.removeObserverObject(this);
        super.onDestroy();
    }

    protected FragmentManager getSupportFragmentManager() {
        // Only valid while the fragment is attached, since getActivity() is null otherwise.
        return getActivity().getSupportFragmentManager();
    }

    public FragmentManager getChildrenFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {

        FragmentStartTimeTack.aspectOf().onDestroyView(Factory.makeJP(onDestroyViewPoint, this, this));

        super.onDestroyView();
    }

    /**
     * Before the first onCreateView, mAsyncTaskManager is null, so request calls do nothing.
     */
    public void request(int what) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(what, BaseFragment.this);
        }
    }

    public void request(int what, boolean showDialog) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(what, showDialog, BaseFragment.this);
        }
    }

    @Override
    public boolean onIntercept(int what, Object obj) {
        Logger.e("TAG", "----------onIntercept-----------");
        // Unlike BaseActivity, there is no type check here, so any non-null obj must be a
        // BaseResponse or the cast throws.
        if (obj != null) {
            BaseResponse response = (BaseResponse) obj;
            String errCodde = response.getResultCode();
            String errMsg = response.getResultMsg();
            return NetCheckIntercept.onIntercept(errCodde, errMsg);
        }
        return false;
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

    /**
     * Before the first onCreateView, mDialog is null, so showDialog and dismissDialog do nothing.
     */
    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private static JoinPoint.StaticPart onCreateViewPoint;
    private static JoinPoint.StaticPart onDestroyViewPoint;
    private static JoinPoint.StaticPart onDestroyPoint;


    /**
     * Builds the static descriptors for the three lifecycle methods once, when the class loads.
     * Each records the method name, the declaring type, the parameter types and names, and the
     * return type.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        onCreateViewPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.bellalia.healthplanlibrary.patient.common.BaseFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 37);
        onDestroyPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.bellalia.healthplanlibrary.patient.common.BaseFragment", "", "", "", "void"), 66);
        onDestroyViewPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroyView",
                        "com.bellalia.healthplanlibrary.patient.common.BaseFragment", "", "", "", "void"), 89);

    }
}
