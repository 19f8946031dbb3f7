/*
 * Sets out the contract for one account record's detail. The presenter and model both take a
 * string id, the model hands back an AccountsInfo through ResponseCallBack, and the view receives
 * either that record or a requestDataFailed call.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.AccountsInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface UnionAccountsDetailContract {
    interface IView extends BaseContract.IView {

        void updateAccountsDetail(AccountsInfo info);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getAccountsDetail(String id);

    }

    interface IModel extends BaseContract.IModel {

        void getAccountsDetail(String id, ResponseCallBack<AccountsInfo> callBack);

    }
}
