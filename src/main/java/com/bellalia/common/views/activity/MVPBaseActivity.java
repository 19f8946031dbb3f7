/*
 * Base activity that builds its presenter in onCreate from the class getRealPresenter returns,
 * keeping it in mPresenter. createPresenter calls the class's no-argument constructor and, for a
 * BasePresenter, hands it the view; MVPBaseFragment uses the same method. IView's loading and
 * toast calls map onto the base activity's dialog methods and a short Toast.
 */
package com.bellalia.common.views.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.common.utils.CommonUtils;

/**
 * Base of MVP screens: makes the presenter named by getRealPresenter() in onCreate and binds
 * itself as its view.
 */
public abstract class MVPBaseActivity<P extends BaseContract.IPresenter> extends BellaLiaBaseActivity
        implements BaseContract.IView {

    protected P mPresenter;

    public abstract Class<? extends BaseContract.IPresenter> getRealPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns, so anything that runs during super.onCreate still
        // sees a null mPresenter.
        mPresenter = createPresenter(this, getRealPresenter());
    }

    /** Makes a presenter and binds view to it. */
    @SuppressWarnings("unchecked")
    public static <P> P createPresenter(BaseContract.IView view, Class<? extends BaseContract.IPresenter> type) {
        try {
            // The presenter class needs an accessible no-argument constructor; otherwise the
            // reflective error is rethrown as IllegalStateException naming the type.
            BaseContract.IPresenter presenter = type.newInstance();
            if (presenter instanceof BasePresenter) {
                ((BasePresenter) presenter).setViewer(view);
            }
            // Unchecked cast: a mismatch with the caller's P shows up only as a ClassCastException
            // where the result is used.
            return (P) presenter;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create presenter " + type, e);
        }
    }

    @Override
    public void showLoading() {
        showDilog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }

    /** Hides the soft keyboard. */
    public void closeInput() {
        CommonUtils.hideKeyboard(this);
    }
}
