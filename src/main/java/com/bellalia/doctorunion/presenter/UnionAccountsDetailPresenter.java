/*
 * Loads the detail of one accounts entry by id, showing a loading indicator before the request and
 * hiding it in the callback's onFinish. On success the view gets the AccountsInfo. On failure a
 * toast with the server message, or data_failed if that is empty, is followed by the view's
 * requestDataFailed.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionAccountsDetailContract;
import com.bellalia.doctorunion.model.UnionAccountsDetailModel;
import com.bellalia.doctorunion.model.bean.AccountsInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class UnionAccountsDetailPresenter extends BasePresenter<UnionAccountsDetailContract.IView,
        UnionAccountsDetailContract.IModel> implements
        UnionAccountsDetailContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionAccountsDetailModel.class;
    }

    @Override
    public void getAccountsDetail(String accountsId) {
        // Paired with hideLoading in onFinish; neither outcome branch hides the indicator itself.
        showLoading();
        mMode.getAccountsDetail(accountsId, new NormalResponseCallback<AccountsInfo>() {
            @Override
            public void onSuccessful(String requestTag, AccountsInfo accountsInfo) {
                // The AccountsInfo is passed on without a null check here.
                mViewer.updateAccountsDetail(accountsInfo);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<AccountsInfo> responseBean) {
                // Falls back to data_failed when message is null or empty.
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                // super.onFinish runs before hideLoading.
                super.onFinish();
                hideLoading();
            }
        });
    }
}
