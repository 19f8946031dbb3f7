package com.bellalia.common.constract;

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
    }

    interface IPresenter {
    }
}
