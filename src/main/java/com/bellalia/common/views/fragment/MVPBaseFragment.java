/*
 * Fragment form of MVPBaseActivity. onCreate builds the presenter through
 * MVPBaseActivity.createPresenter, with this fragment as the view. IView's loading and toast calls
 * go to the base fragment's dialog methods and a Toast.
 */
package com.bellalia.common.views.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;

/**
 * Base of MVP fragments: makes the presenter named by getRealPresenter() in onCreate and binds
 * itself as its view.
 */
public abstract class MVPBaseFragment<P extends BaseContract.IPresenter> extends BellaliaBaseFragment
        implements BaseContract.IView {

    protected P mPresenter;

    public abstract Class<? extends BaseContract.IPresenter> getRealPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = MVPBaseActivity.createPresenter(this, getRealPresenter());
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    /**
     * Does the same as hideLoading.
     */
    public void hideDialog() {
        dismissDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        // getContext is null while the fragment is detached, so a toast requested then is dropped.
        if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
