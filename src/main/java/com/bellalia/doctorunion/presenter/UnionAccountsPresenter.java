/*
 * Loads a page of accounts entries for a union and that union's account money summary, and passes
 * each result to the view separately. getData starts both requests one after the other without
 * waiting for the first, so this code does not fix the order of their callbacks. Neither request
 * shows a loading indicator. A failure in either one shows a toast and calls the view's
 * requestDataFailed.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionAccountsContract;
import com.bellalia.doctorunion.model.UnionAccountsModel;
import com.bellalia.doctorunion.model.bean.AccountsInfo;
import com.bellalia.doctorunion.model.bean.AccountsMoneyInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionAccountsPresenter extends BasePresenter<UnionAccountsContract.IView, UnionAccountsContract.IModel>
        implements UnionAccountsContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionAccountsModel.class;
    }

    @Override
    public void getAccountsList(String unionId, int pageIndex, int pageSize) {
        mMode.getAccountsList(unionId, pageIndex, pageSize, new NormalResponseCallback<List<AccountsInfo>>() {
            @Override
            public void onSuccessful(String requestTag, List<AccountsInfo> list) {
                // pageIndex is captured from the enclosing call and sent back with the list so the
                // view knows which page arrived.
                mViewer.updateAccountsList(pageIndex, list);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<List<AccountsInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
                // Same failure call as the money request uses.
                mViewer.requestDataFailed();
            }
        });
    }

    @Override
    public void getAccountsMoney(String unionId) {
        mMode.getAccountsMoney(unionId, new NormalResponseCallback<AccountsMoneyInfo>() {
            @Override
            public void onSuccessful(String requestTag, AccountsMoneyInfo data) {
                // The money summary goes to its own view method, independent of the list update.
                mViewer.updateAccountsMoney(data);
            }

            @Override
            public void onFailure(int responseCode, String message, String requestTag,
                                  ResponseBean<AccountsMoneyInfo> responseBean) {
                showToastMsg(TextUtils.isEmpty(message) ? getAppContext().getResources()
                        .getString(R.string.data_failed) : message);
                // This failure calls the same requestDataFailed as the list failure, so the view
                // cannot tell from the call which of the two requests failed.
                mViewer.requestDataFailed();

            }
        });
    }

    @Override
    public void getData(String unionId, int pageIndex, int pageSize) {
        // Both requests are started back to back. If both fail, the view gets two toasts and two
        // requestDataFailed calls.
        getAccountsList(unionId, pageIndex, pageSize);
        getAccountsMoney(unionId);
    }
}
