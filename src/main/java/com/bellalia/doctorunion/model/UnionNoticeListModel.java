/*
 * Requests one union's notice list and delivers the result asynchronously through the given
 * callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionNoticeListContract;
import com.bellalia.doctorunion.model.bean.UnionNoticeInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionNoticeListModel extends BaseModel implements UnionNoticeListContract.IModel {

    @Override
    public void getNoticeList(String unionId, ResponseCallBack<List<UnionNoticeInfo>> listener) {
        // Only unionId is sent, with no paging. No method is set, so the builder's default
        // applies.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("unionId", unionId)
                .setUrl("doctor-union/union/inform/informList");
        reqLife.doAsynRequest(builder, listener);
    }

}
