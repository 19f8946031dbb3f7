/*
 * Lays out inviting friends into a union: sending one invitation, loading past invitations,
 * loading circles and searching friends by keyword. The invitation list and the friend search page
 * by a lastId string rather than by page numbers. Every model call answers through
 * ResponseCallBack, and the view receives each result or the shared requestDataFailed.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.doctorunion.model.bean.SearchInvitationFriendsInfo;
import com.bellalia.doctorunion.model.bean.UnionInvitationInfo;
import com.bellalia.doctorunion.model.bean.UnionInvitationResponse;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionInvitationFriendsContract {
    interface IView extends BaseContract.IView {

        void success(int position);

        void updateInvitationList(List<UnionInvitationInfo> list);

        void updateCircleList(List<CircleInUnionInfo> list);

        void updateFriendsList(SearchInvitationFriendsInfo info);

        void requestDataFailed();

    }

    interface IPresenter extends BaseContract.IPresenter {

        /**
         * position passes through the model's invitation call to the view's success(int), letting
         * the view match the result to the item it came from.
         */
        void invitation(String id, String unionId, int position);

        void getInvitationList(String lastId, String unionId);

        void getMyCircleList(String unionId);

        void searchFriendsList(String keyword, String unionId, String lastId);
    }

    interface IModel extends BaseContract.IModel {

        void invitation(String id, String unionId, int position, ResponseCallBack<Boolean> callBack);

        void getInvitationList(String lastId, String unionId, ResponseCallBack<UnionInvitationResponse> callBack);

        void getMyCircleList(String unionId, ResponseCallBack<List<CircleInUnionInfo>> callBack);

        void searchFriendsList(String keyword, String unionId, String lastId, ResponseCallBack<SearchInvitationFriendsInfo> callBack);
    }
}
