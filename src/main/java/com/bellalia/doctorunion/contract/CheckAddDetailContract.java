/*
 * Declares the contract for viewing one join application and acting on it. getCheckAddInfo loads a
 * CheckAddInfo that the view receives in getData. operationApply sends the decision, which is
 * reported by a Boolean callback and the view's success.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CheckAddInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface CheckAddDetailContract {

    interface IView extends BaseContract.IView {
        void getData(CheckAddInfo info);

        void success();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCheckAddInfo(String id);

        /**
         * A single call covers both outcomes, chosen by agree, and reason is passed with either
         * choice.
         */
        void operationApply(String id, String unionId, String doctorId, boolean agree, String reason);
    }


    interface IModel extends BaseContract.IModel {
        void getCheckAddInfo(String id, ResponseCallBack<CheckAddInfo> callBack);

        void operationApply(String id, String unionId, String doctorId, boolean agree, String reason, ResponseCallBack<Boolean> callBack);
    }
}
