/*
 * Requests the to-do item list filtered by the two integer codes source and type. getToDoItemList
 * places both as GET query parameters on the UnionConstants.GET_TO_DO_ITEM_LIST path and passes
 * the builder with the callback to the inherited reqLife, which delivers a list of BacklogInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.ToDoItemListContract;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class ToDoItemListModel extends BaseModel implements ToDoItemListContract.IModel {
    @Override
    public void getToDoItemList(int source, int type, ResponseCallBack<List<BacklogInfo>> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("source", source)
                .putParam("type", type)
                .setUrl(UnionConstants.GET_TO_DO_ITEM_LIST);

        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
