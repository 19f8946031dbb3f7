/*
 * Abstract fragment base that inflates the layout id each subclass supplies and, while creating
 * its view, caches the fragment itself and its host activity in several fields for subclasses to
 * use. It also borrows the progress dialog held by the host activity, so the host must be a
 * BellaLiaBaseActivity. It also offers helpers that return either the activity's support fragment
 * manager or the child fragment manager.
 */
package com.bellalia.doctorunion.views.fragments;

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

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.BellaliaBaseFragment;

/**
 * fragment基类
 */
public abstract class BaseFragment extends BellaliaBaseFragment {

    protected Fragment frgm;

    protected Context context;
    protected ProgressDialog mDialog;
    protected Activity mActivity;
    protected Activity ui;
    protected Context mContext;
    protected Fragment mThis;

    /**
     * LayoutId
     */
    protected abstract int getLayoutResource();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment framework adds the
        // returned view itself.
        View v = inflater.inflate(getLayoutResource(), container, false);
        frgm = this;
        mThis = this;
        ui = getActivity();
        context = getActivity();
        // mActivity and mContext are only filled when still null, so a value already set is kept
        // when the view is recreated; the other fields are overwritten each time.
        if (mActivity==null) {
            mActivity = getActivity();
        }
        if (mContext==null) {
            mContext = getActivity();
        }
        // The host must be a BellaLiaBaseActivity: the cast fails otherwise, and with no attached
        // activity reading mDialog throws.
        if (null==mDialog) {
            mDialog = ((BellaLiaBaseActivity) mActivity).mDialog;
        }
        return v;
    }

    public void initViews(){

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * When the fragment has no activity, this falls back to the fragment manager that holds this
     * fragment instead of the activity's.
     */
    protected FragmentManager getSupportFragmentManager() {
        if(getActivity()==null){
            return getFragmentManager();
        }else{
            return getActivity().getSupportFragmentManager();
        }
    }


    /**
     * 获取子fragment管理器
     */
    public FragmentManager getChildrenFragmentManager() {
        return getChildFragmentManager();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
