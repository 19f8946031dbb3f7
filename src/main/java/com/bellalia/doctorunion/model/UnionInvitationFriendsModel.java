/*
 * Drives inviting doctors into a union: listing friend candidates, searching among them, sending
 * an invitation, and fetching a circle list. Every call builds a RequestBean and passes it with
 * its callback to the inherited reqLife. The methods share no state.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.UnionInvitationFriendsContract;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.doctorunion.model.bean.SearchInvitationFriendsInfo;
import com.bellalia.doctorunion.model.bean.UnionInvitationResponse;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class UnionInvitationFriendsModel extends BaseModel implements UnionInvitationFriendsContract.IModel {
    /**
     * Sends the name filter and unionId as GET query parameters to the union friends path.
     */
    @Override
    public void getInvitationList(String unionId, String name, ResponseCallBack<UnionInvitationResponse> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("name", name)
                .putParam("unionId", unionId)
                .setUrl("doctor-union/union/members/friends");

        reqLife.doAsynRequest(builder, responseCallBack);
    }

    /**
     * The id is substituted into the UnionConstants.SEARCH_FRIENDS_LIST template through
     * String.format, while name and doctorId travel as GET query parameters.
     */
    @Override
    public void searchFriendsList(String id, String doctorId, String name, ResponseCallBack<SearchInvitationFriendsInfo> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("name", name)
                .putParam("doctorId", doctorId)
                .setUrl(String.format(UnionConstants.SEARCH_FRIENDS_LIST,id ));

        reqLife.doAsynRequest(builder, responseCallBack);

    }

    /**
     * Sends doctorId to the join-records path of union id without setting an HTTP method, so the
     * builder's default applies.
     */
    @Override
    public void invitation(String id, String doctorId, int type, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("doctorId", doctorId)
                .setUrl("doctor-union/join-records/union/" + id);

        reqLife.doAsynRequest(builder, responseCallBack);
    }

    /**
     * Appends key directly to the GET_CIRCLE_LIST_IN_DOCTOR path, so it must already be usable as
     * part of a URL.
     */
    @Override
    public void getMyCircleList(String key, ResponseCallBack<List<CircleInUnionInfo>> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_CIRCLE_LIST_IN_DOCTOR + key);

        reqLife.doAsynRequest(builder, responseCallBack);

    }
}
