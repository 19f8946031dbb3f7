/*
 * Declares a check keyed by circleId whose result is a number. The model reports an Integer and
 * the view's canJoinUnion takes an int, leaving the meaning of each value to the implementations.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;

public interface CanJoinUnionContract {
    interface IView extends BaseContract.IView {
        void canJoinUnion(int result);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void canJoinUnion(String circleId);
    }

    interface IModel extends BaseContract.IModel {
        void canJoinUnion(String circleId, ResponseCallBack<Integer> callBack);
    }
}
