/*
 * Base for MVP presenters. The constructor builds the model by reflection from getRealModel().
 * When that model is a BaseModel, it also receives a DcNet tied to this presenter, and that DcNet
 * checks this presenter's alive() against the view's screen. setViewer must be called before view
 * calls reach the screen. Until then, showLoading, hideLoading and showToastMsg do nothing and
 * alive() returns false.
 */
package com.bellalia.common.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.model.BaseModel;
import com.bellalia.net.DcHttpContext;
import com.bellalia.net.DcNet;

/**
 * Base of MVP presenters: makes the model named by getRealModel(), binds its requests to this
 * presenter and forwards loading and toasts to the view. Results that arrive after the view's
 * screen is gone are dropped.
 */
public abstract class BasePresenter<V extends BaseContract.IView, M extends BaseContract.IModel>
        implements BaseContract.IPresenter, DcHttpContext {

    protected V mViewer;
    protected M mMode;

    /**
     * getRealModel() runs inside the base constructor, before a subclass's field initializers. Its
     * answer therefore cannot depend on subclass fields. The model class needs an accessible
     * no-argument constructor for newInstance.
     */
    @SuppressWarnings("unchecked")
    public BasePresenter() {
        try {
            mMode = (M) getRealModel().newInstance();
        } catch (Exception e) {
            // Any reflection failure, such as a missing constructor or an abstract model class,
            // stops the presenter from being built at all.
            throw new IllegalStateException("cannot create model " + getRealModel(), e);
        }
        if (mMode instanceof BaseModel) {
            ((BaseModel) mMode).setReqLife(DcNet.with(this));
        }
    }

    public abstract Class<? extends BaseContract.IModel> getRealModel();

    public void setViewer(V viewer) {
        mViewer = viewer;
    }

    public Context getAppContext() {
        return BellaliaBaseApplication.getApplicationInstance();
    }

    public void showLoading() {
        if (mViewer != null) mViewer.showLoading();
    }

    public void hideLoading() {
        if (mViewer != null) mViewer.hideLoading();
    }

    public void showToastMsg(String msg) {
        if (mViewer != null) mViewer.showToastMsg(msg);
    }

    @Override
    public boolean alive() {
        // An Activity viewer is alive until it is destroyed. A Fragment viewer is alive only while
        // attached to an activity that is not destroyed. Any other non-null viewer counts as
        // alive.
        if (mViewer instanceof Activity) {
            return !((Activity) mViewer).isDestroyed();
        }
        if (mViewer instanceof Fragment) {
            Activity activity = ((Fragment) mViewer).getActivity();
            return activity != null && !activity.isDestroyed();
        }
        return mViewer != null;
    }

    @Override
    public Context getContext() {
        return getAppContext();
    }
}
