/*
 * Fetches a paged list of unions from the attentionUnionList endpoint and returns it through the
 * callback as DoctorUnionInfo items.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.PChangeUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class PChangeUnionModel extends BaseModel implements PChangeUnionContract.IModel {
    @Override
    public void getUnionList(int pageIndex, int pageSize, ResponseCallBack<List<DoctorUnionInfo>> back) {
        // Page numbers are sent as strings, so pageIndex 3 with pageSize 20 become "3" and "20".
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .setUrl("member-manage/unionAuthMember/attentionUnionList");
        reqLife.doAsynRequest(builder, back);
    }
}
