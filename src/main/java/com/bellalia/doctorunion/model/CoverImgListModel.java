/*
 * Loads the cover image entries as a List of String with a parameterless GET to GET_COVER_LIST,
 * and returns them through the callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.CoverImgListContract;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class CoverImgListModel extends BaseModel
        implements CoverImgListContract.IModel {

    /**
     * 获取封面图列表
     */
    @Override
    public void getCoverList(ResponseCallBack<List<String>> callBack) {

        // No paging or filter is added, so one call requests the full list.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_COVER_LIST);
        reqLife.doAsynRequest(builder, callBack);
    }
}
