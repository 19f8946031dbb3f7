package com.bellalia.common.constract;

import android.app.Application;

import com.bellalia.common.BellaliaBaseApplication;

/**
 * The three parts of a screen's MVP contract; each screen's contract extends these.
 */
public interface BaseContract {

    interface IModel {
    }

    interface IView {
        void showLoading();

        void hideLoading();

        void showToastMsg(String msg);

        default Application getDcApplication() {
            return BellaliaBaseApplication.getApplicationInstance();
        }
    }

    interface IPresenter {
    }
}
