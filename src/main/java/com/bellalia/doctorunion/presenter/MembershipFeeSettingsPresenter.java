/*
 * Fetches a union's membership-fee settings and shows them in the view. getMembershipFeeInfo asks
 * the model with the union id. Success passes the MembershipFeeResponse to updateMembershipFee.
 * Failure only shows a toast, so the view is not called and keeps whatever it already displays.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MembershipFeeSettingsContract;
import com.bellalia.doctorunion.model.MembershipFeeSettingsModel;
import com.bellalia.doctorunion.model.bean.MembershipFeeResponse;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class MembershipFeeSettingsPresenter extends BasePresenter<MembershipFeeSettingsContract.IView, MembershipFeeSettingsContract.IModel> implements MembershipFeeSettingsContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MembershipFeeSettingsModel.class;
    }

    @Override
    public void getMembershipFeeInfo(String unionId) {
        mMode.getMembershipFeeInfo(unionId, new NormalResponseCallback<MembershipFeeResponse>() {
            @Override
            public void onSuccessful(String msg, MembershipFeeResponse bean) {
                mViewer.updateMembershipFee(bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<MembershipFeeResponse> responseBean) {
                // With msg null or empty, e.g. "", the toast shows the data_failed resource; any
                // other message, e.g. "network error", is shown verbatim.
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
