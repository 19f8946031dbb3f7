/*
 * Declares the roles for looking up an in-circle status by circleId.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;

public interface GetInCircleStatusContract {
    interface IView extends BaseContract.IView {
        void getInCircleStatus(int status);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getInCircleStatus(String circleId);
    }

    interface IModel extends BaseContract.IModel {
        /**
         * The callback yields a boxed Integer while the view takes a primitive int, and unboxing a
         * null result throws NullPointerException.
         */
        void getInCircleStatus(String circleId, ResponseCallBack<Integer> cb);
    }
}
