/*
 * Lists union members page by page with a search keyword, and removes a member from a union.
 * getMembershipList forwards results to the view or signals requestDataFailed. exitMembership
 * shows loading, sends the union id, member id and reason, and treats a reply as success only when
 * its resultCode is 1. Both requests go through the inherited model and view.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MembershipListContract;
import com.bellalia.doctorunion.model.MembershipListModel;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class MembershipListPresenter extends BasePresenter<MembershipListContract.IView, MembershipListContract.IModel> implements MembershipListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MembershipListModel.class;
    }

    @Override
    public void getMembershipList(int page, String searchKerWord) {
        mMode.getMembershipList(page, searchKerWord, new NormalResponseCallback<List<MembershipApplyInfo>>() {
            @Override
            public void onSuccessful(String msg, List<MembershipApplyInfo> bean) {
                mViewer.getMembershipList(bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<List<MembershipApplyInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }
        });
    }

    @Override
    public void exitMembership(int unionId, String memberId, String reason) {
        showLoading();
        mMode.exitMembership(unionId, memberId, reason, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> bean) {
                // This callback hands over the whole ResponseBean, so the result code is checked
                // here. A code of 1 toasts success and calls success(); any other code, e.g. 0, is
                // routed into onFailure with the bean's resultMsg.
                if (bean.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.exit_success_str));
                    mViewer.success();
                } else {
                    onFailure(bean.resultCode, bean.resultMsg, msg, bean);
                }
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<Boolean> responseBean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.exit_failed_str) : msg);
            }

            @Override
            public void onFinish() {
                // Calls the base onFinish first, then hides the loading indicator shown at the
                // start of exitMembership.
                super.onFinish();
                hideLoading();
            }
        });
    }
}
