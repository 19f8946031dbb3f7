/*
 * Overrides the union search of MoreUnionModel to query the unions/topfive endpoint instead of
 * unions/search, adding the current user's id and an explicit GET method.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class MoreUnionAtFirstModel extends MoreUnionModel {
    @Override
    public void getMoreUnion(int pageIndex, int pageSize, String title, ResponseCallBack<List<DoctorUnionInfo>> back) {
        // userID is read from DcUserDB at call time, and the paging numbers are sent as strings,
        // so pageIndex 1 becomes "1".
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("userID", DcUserDB.getUserId())
                .putParam("pageIndex", pageIndex + "").putParam("pageSize", pageSize + "")
                .putParam("title", title)
                .setMethod("GET").setUrl("doctor-union/unions/topfive");
        reqLife.doAsynRequest(builder, back);
    }

}
