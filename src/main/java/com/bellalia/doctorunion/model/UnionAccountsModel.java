/*
 * Reads a union's finance data with two GET requests that carry every argument in the URL path
 * rather than as query parameters. Both go through the inherited reqLife and report to the given
 * callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionAccountsContract;
import com.bellalia.doctorunion.model.bean.AccountsInfo;
import com.bellalia.doctorunion.model.bean.AccountsMoneyInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionAccountsModel extends BaseModel implements UnionAccountsContract.IModel {
    /**
     * Path order is unionId, page, then size. For example, u1, 1 and 20 yield
     * group-finance/base/groupFinanceDetailed/u1/1/20.
     */
    @Override
    public void getAccountsList(String unionId, int currentPage, int pageSize, ResponseCallBack<List<AccountsInfo>> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("group-finance/base/groupFinanceDetailed/" + unionId + "/" + currentPage + "/" + pageSize);

        reqLife.doAsynRequest(builder, responseCallBack);
    }

    /**
     * Returns the money summary for the union as a single AccountsMoneyInfo.
     */
    @Override
    public void getAccountsMoney(String unionId, ResponseCallBack<AccountsMoneyInfo> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("group-finance/base/groupFinance/" + unionId);

        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
