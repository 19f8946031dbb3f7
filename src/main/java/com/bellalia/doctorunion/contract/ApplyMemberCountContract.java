/*
 * Declares a new-member count lookup for a union. The model reports an Integer through its
 * callback, and the view's getNewMemberCount takes a primitive int.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;

public interface ApplyMemberCountContract {
    interface IView extends BaseContract.IView {

        void getNewMemberCount(int count);
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getNewMemberCount(String unionId);

    }

    interface IModel extends BaseContract.IModel {
        void getNewMemberCount(String unionId, ResponseCallBack<Integer> callBack);

    }
}
