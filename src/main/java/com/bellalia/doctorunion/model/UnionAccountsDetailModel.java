/*
 * Fetches one finance log entry. getAccountsDetail appends the id as the last path segment of the
 * detail URL, issues a GET through the inherited reqLife, and reports the AccountsInfo result to
 * the callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionAccountsDetailContract;
import com.bellalia.doctorunion.model.bean.AccountsInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class UnionAccountsDetailModel extends BaseModel implements UnionAccountsDetailContract.IModel {
    @Override
    public void getAccountsDetail(String id, ResponseCallBack<AccountsInfo> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("group-finance/base/log/detail/" + id);

        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
