/*
 * Fetches the circles of one union with a GET to GET_CIRCLE_LIST_IN_UNION, sending unionId as the
 * only parameter and delivering a List of CircleInUnionInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.CircleInUnionListContract;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class CircleInUnionListModel extends BaseModel
        implements CircleInUnionListContract.IModel {

    /**
     * 查询医联下所有的圈子
     */
    @Override
    public void getCircleList(String unionId, ResponseCallBack<List<CircleInUnionInfo>> callBack) {
        // No paging parameters are sent, unlike the circle member list, so one call requests the
        // whole list.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(UnionConstants.GET_CIRCLE_LIST_IN_UNION);
        reqLife.doAsynRequest(builder, callBack);
    }
}
