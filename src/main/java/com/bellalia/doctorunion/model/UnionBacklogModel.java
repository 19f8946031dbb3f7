/*
 * Loads one page of backlog items. getBacklogList sends the page index and size as string query
 * parameters, together with the user id that DcUserDB holds at the moment of the call, so the
 * request always uses the current stored id. The inherited reqLife delivers a list of BacklogInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.contract.UnionBacklogContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionBacklogModel extends BaseModel implements UnionBacklogContract.IModel {
    @Override
    public void getBacklogList(int currentPage, int pageSize, ResponseCallBack<List<BacklogInfo>> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", currentPage + "")
                .putParam("pageSize", pageSize + "")
                .putParam("userID", DcUserDB.getUserId())
                .setUrl("/todo/todoItem/page");

        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
