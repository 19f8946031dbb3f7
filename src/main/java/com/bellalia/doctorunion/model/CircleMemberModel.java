/*
 * Supports a circle's member screen: getMemberList pages through members, optionally filtered by
 * name, and invitation sends one doctor's id to the join-records path for that circle. In both
 * calls circleId is placed in the URL, and the other values travel as parameters.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.CircleMemberContract;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class CircleMemberModel extends BaseModel
        implements CircleMemberContract.IModel {


    @Override
    public void getMemberList(String circleId,String unionId, String name,
                              int pageIndex,int pageCount,
                              ResponseCallBack<List<CircleMemberInfo>> callBack) {
        // circleId fills the GET_CIRCLE_MEMBER_LIST_NEW format string, and pageCount is sent under
        // the name pageSize; both paging values become strings, so 1 and 20 go out as "1" and
        // "20".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId",unionId)
                .putParam("name", name)
                .putParam("pageIndex", pageIndex+"")
                .putParam("pageSize", pageCount+"")
                .setUrl(String.format(UnionConstants.GET_CIRCLE_MEMBER_LIST_NEW, circleId));
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void invitation(String circleId, String doctor,int type,
                           ResponseCallBack<Boolean> collBack) {
        // The doctor's id goes out as doctorId, and circleId is appended to the path; with no
        // setMethod call the builder's default method applies.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("doctorId", doctor)
                .setUrl("doctor-union/join-records/union/"+circleId);
        reqLife.doAsynRequest(builder, collBack);
    }
}
