/*
 * Searches unions by title with paging and returns the matching DoctorUnionInfo list through the
 * callback; MoreUnionAtFirstModel extends it and replaces the query.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.MoreUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class MoreUnionModel extends BaseModel implements MoreUnionContract.IModel {
    @Override
    public void getMoreUnion(int pageIndex, int pageSize, String title, ResponseCallBack<List<DoctorUnionInfo>> back) {
        // No HTTP method is set here, unlike the subclass. Paging ints are concatenated with "" so
        // they are added as strings.
        RequestBean.Builder builder = RequestBean.builder().putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "").putParam("title", title)
                .setUrl("doctor-union/unions/search");
        reqLife.doAsynRequest(builder, back);
    }

}
