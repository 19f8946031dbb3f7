/*
 * Abstract base for fragments. onCreate caches the activity as mContext and builds a progress
 * dialog. onCreateView reports a join point to FragmentStartTimeTack, then delegates to the
 * subclass's onCreateFragmentView and keeps the result in mContentView, which getViewById
 * searches. onDestroy reports to the same aspect before the framework teardown.
 */
package com.bellalia.patientcommunity.common;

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
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.utils.ProgressDialogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends BellaliaBaseFragment {
    /**
     * Filled once by the static initializer and reused on every onCreateView and onDestroy call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    protected View mContentView = null;

    protected Fragment mThis;

    protected String mPointEventName;
    protected String mPointPageName;

    protected Activity ui;

    protected ProgressDialog mDialog;

    static {
        // Must run before any instance builds a join point, or makeJP would receive null
        // descriptors.
        ajc$preClinit();
    }

    // Join point descriptors for the fragment start-time tracking aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        // Records the call kind, method name, declaring class, parameter types and names and
        // return type, so the aspect can identify which method it is observing.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.bellalia.patientcommunity.common.BaseFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 50);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.bellalia.patientcommunity.common.BaseFragment", "", "", "",
                "void"), 75);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null until onCreate runs.
        mContext = getActivity();
        initProgressDialog();
    }

    private void initProgressDialog() {
        // One dialog per fragment creation; dismissDialog acts on this instance.
        mDialog = ProgressDialogUtil.init(getActivity());
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor on c. The arguments are
     * attached before returning, so the subclass reads them through getArguments.
     */
    public static <T extends BaseFragment> BaseFragment newInstance(Bundle args, Class<T> c) throws Fragment.InstantiationException, IllegalAccessException, java.lang.InstantiationException {
        BaseFragment baseFragment = c.newInstance();
        baseFragment.setArguments(args);
        return baseFragment;
    }

    protected FragmentManager getSupportFragmentManager() {
        // Only valid while the fragment is attached, since getActivity returns null otherwise.
        return getActivity().getSupportFragmentManager();
    }

    protected Activity mActivity;
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The join point carries this fragment and the three arguments and is reported before the
        // subclass inflates its view.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        FragmentStartTimeTack.aspectOf().onCreateView(point);
        // getViewById searches this view, so calling it before this assignment dereferences null.
        mContentView = onCreateFragmentView(inflater, container, savedInstanceState);
        return mContentView;
    }

    /**
     * 初始化Fragment View的方法
     */
    public abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    /**
     * 初始化所有View
     */
    public void initViews() {
        
    }

    /**
     * Unchecked cast: the caller's target type fixes T, and a mismatch fails with
     * ClassCastException where the result is assigned.
     */
    protected  <T extends View> T getViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    protected  <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onDestroy() {
        // Tracking is notified before super.onDestroy.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        FragmentStartTimeTack.aspectOf().onDestroy(point);
        super.onDestroy();
    }


    @Override
    public void dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }
}
