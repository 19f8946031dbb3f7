/*
 * Declares one join request for a union. The presenter call carries a requestBitMap, a union id, a
 * source recommend id and a free-text reason, the model adds a Boolean callback, and the view has
 * only a success hook.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;

public interface ApplyAddUnionContract {
    interface IView extends BaseContract.IView {
        void applyAddUnionSuccess();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void applyAddUnion(int requestBitMap, String unionId, String sourceRecommendId, String addReason);
    }

    interface IModel extends BaseContract.IModel {
        void applyAddUnion(int requestBitMap, String unionId, String sourceRecommendId, String addReason, ResponseCallBack<Boolean> callBack);
    }
}
