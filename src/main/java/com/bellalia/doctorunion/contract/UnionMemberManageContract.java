/*
 * Governs managing a union's members. It loads circle masters, the leader and a paged member list,
 * and it removes a member or changes a member's role. Reads return lists or a UnionMemberInfo by
 * ResponseCallBack and writes return a Boolean. The view receives data, a success call or
 * requestDataFailed.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionMemberManageContract {
    interface IView extends BaseContract.IView {

        void updateCircleMasterList(List<NewMemberInfo> data);

        void updateLeaderInfo(UnionMemberInfo info);

        /**
         * total comes beside the page data, while the model's member list callbacks yield only a
         * list.
         */
        void updateMemberList(int total, List<UnionMemberInfo> data);

        void success();

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getCircleMasterList(String groupId);

        /**
         * There are two overloads of the paged list: one filters by circle id and an int role, the
         * other by a keyword. The model mirrors both.
         */
        void getListData(String groupId, int page, int pageSize, String circleId, int role);

        void getListData(String groupId, int page, int pageSize, String keyWord);

        void getLeaderInfo(String groupId);

        void deleteUnionMember(String groupId, String memberId);

        void operationRoleMember(String groupId, String memberId, int role);

    }

    interface IModel extends BaseContract.IModel {

        void getCircleMasterList(String groupId, ResponseCallBack<List<NewMemberInfo>> callBack);

        void getUnionMemberList(String groupId, int page, int pageSize, String circleId, int role, ResponseCallBack<List<UnionMemberInfo>> callBack);

        void getUnionMemberList(String groupId, int page, int pageSize, String keyWord, ResponseCallBack<List<UnionMemberInfo>> callBack);

        void getLeaderInfo(String groupId, ResponseCallBack<UnionMemberInfo> callBack);

        void deleteUnionMember(String groupId, String memberId, ResponseCallBack<Boolean> callBack);

        void operationRoleMember(String groupId, String memberId, int role, ResponseCallBack<Boolean> callBack);

    }
}
