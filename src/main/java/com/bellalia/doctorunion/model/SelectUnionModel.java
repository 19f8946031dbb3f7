/*
 * Requests a paged, title-filtered list of unions from the myAll endpoint and returns it as
 * DoctorUnionInfo items.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.SelectUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class SelectUnionModel extends BaseModel implements SelectUnionContract.IModel {
    @Override
    public void getMoreUnion(int pageIndex, int pageSize, String title, ResponseCallBack<List<DoctorUnionInfo>> back) {
        // No HTTP method is set. Paging ints are sent as strings, and title is passed as given.
        RequestBean.Builder builder = RequestBean.builder().putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", pageSize + "")
                .putParam("title", title).setUrl("/doctor-union/unions/myAll"
        );
        reqLife.doAsynRequest(builder, back);
    }

}
