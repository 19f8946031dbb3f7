/*
 * Defines a view, presenter and model contract for a union's accounts screen. The model's two
 * calls return an AccountsMoneyInfo and a list of AccountsInfo through ResponseCallBack, the same
 * types the view's two update methods take. requestDataFailed gives the view a single failure
 * path.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.AccountsInfo;
import com.bellalia.doctorunion.model.bean.AccountsMoneyInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionAccountsContract {
    interface IView extends BaseContract.IView {

        void updateAccountsMoney(AccountsMoneyInfo info);

        void updateAccountsList(int total, List<AccountsInfo> data);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getAccountsMoney(String unionId);

        void getAccountsList(String unionId, int page, int pageSize);

        /**
         * Takes the union id and the paging values of the two single fetches above.
         */
        void getData(String unionId, int page, int pageSize);

    }

    interface IModel extends BaseContract.IModel {
        void getAccountsMoney(String groupId, ResponseCallBack<AccountsMoneyInfo> callBack);

        void getAccountsList(String groupId, int page, int pageSize, ResponseCallBack<List<AccountsInfo>> callBack);

    }
}
