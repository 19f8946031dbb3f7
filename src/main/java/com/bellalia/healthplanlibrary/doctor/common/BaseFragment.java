/*
 * Base fragment that inflates the layout id given by getLayoutResource. In onCreateView it points
 * its context and activity fields at the host activity, registers with BaseActivity's shared
 * ObserverUtil and builds a progress dialog. onDestroy unregisters the fragment. showDialog and
 * dismissDialog act on that dialog only when it exists.
 */
package com.bellalia.healthplanlibrary.doctor.common;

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

import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

public abstract class BaseFragment extends Fragment {
    protected Fragment frgm;
    protected Context context;
    protected Activity ui;
    protected Activity mActivity;
    protected Context mContext;
    protected Fragment mThis;
    protected ProgressDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container attaches the returned view itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        frgm = this;
        mThis = this;
        ui = getActivity();
        context = getActivity();
        BaseActivity.mObserverUtil.addObserverObject(this);
        // mActivity and mContext are set only the first time, while ui and context are reassigned
        // on every view creation.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mContext == null) {
            mContext = getActivity();
        }

        // The dialog is built once and reused when the view is recreated.
        if (mDialog == null) {
            mDialog = new BellaliaProgressDialog(getActivity());
            mDialog.setCanceledOnTouchOutside(false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreateView.
        BaseActivity.mObserverUtil.removeObserverObject(this);
        super.onDestroy();
    }

    protected abstract int getLayoutResource();

    protected FragmentManager getSupportFragmentManager() {
        // Only valid while attached; getActivity() returns null otherwise.
        return getActivity().getSupportFragmentManager();
    }

    public FragmentManager getChildrenFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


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


    public void initViews() {

    }
}
