/*
 * Declares the roles for reading membership fee settings by a unionCode string. The model's
 * callback yields a MembershipFeeResponse, the same type the view's updateMembershipFee accepts,
 * and nothing here writes settings back.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.MembershipFeeResponse;
import com.bellalia.net.response.ResponseCallBack;

public interface MembershipFeeSettingsContract {
    interface IView extends BaseContract.IView {
        void updateMembershipFee(MembershipFeeResponse response);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getMembershipFeeInfo(String unionCode);
    }

    interface IModel extends BaseContract.IModel {
        void getMembershipFeeInfo(String unionCode, ResponseCallBack<MembershipFeeResponse> cb);
    }
}
