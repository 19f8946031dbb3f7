/*
 * Declares the home screen contract for a doctor union. It covers loading union info and services
 * by a recommend string, user status, invitation count, whether a union exists, dissolve info,
 * dissolving, exiting and the normal union id. IPresenter comes first, then IView, then IModel.
 * Each of the nine presenter calls has a model method with the same name plus a typed
 * ResponseCallBack.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.model.bean.UserStatusModel;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface DoctorUnionHomeContract {

    interface IPresenter extends BaseContract.IPresenter {
        void getUnionInfo(String recommend);

        void getServiceList(String recommend);

        void getUserStatus();

        /**
         * The presenter names this argument unionId, while IModel.getInvitationCount names it
         * recommend; parameters are positional, so the names need not match.
         */
        void getInvitationCount(String unionId);

        /**
         * The model reports a Boolean, but the only matching view hook is nothingUnion, which
         * takes no argument.
         */
        void hasUnion();

        void getDissolveUnionInfo(String recommend);

        /**
         * Dissolving is keyed by ownerId and exiting by userId; both report a Boolean, and their
         * view hooks take no arguments.
         */
        void dissolveUnion(String ownerId);

        void exitUnion(String userId);

        void getNormalUnionId();
    }

    interface IView extends BaseContract.IView {
        void updateUnionInfo(DoctorUnionInfo doctorUnionInfo);

        void updateServiceList(List<UnionServiceInfo> unionServiceInfoList);

        void getUserStatus(UserStatusModel userStatusModel);

        /**
         * Takes a primitive int, while IModel.getInvitationCount reports an Integer.
         */
        void getInvitationCount(int number);

        void nothingUnion();

        void getDissolveUnionInfo(DissolveInfo dissolveUnionInfo);

        void dissolveUnionSuccess();

        void exitUnionSuccess();

        /**
         * Receives the String that IModel.getNormalUnionId delivers through its callback.
         */
        void getNormalUnionId(String unionId);
    }

    interface IModel extends BaseContract.IModel {
        void getUnionInfo(String recommend, ResponseCallBack<DoctorUnionInfo> callBack);

        void getServiceList(String recommend, ResponseCallBack<List<UnionServiceInfo>> callBack);

        void getUserStatus(ResponseCallBack<UserStatusModel> callBack);

        void getInvitationCount(String recommend, ResponseCallBack<Integer> callBack);

        void hasUnion(ResponseCallBack<Boolean> callBack);

        void getDissolveUnionInfo(String recommend, ResponseCallBack<DissolveInfo> callBack);

        void dissolveUnion(String ownerId, ResponseCallBack<Boolean> callBack);

        void exitUnion(String userId, ResponseCallBack<Boolean> callBack);

        void getNormalUnionId(ResponseCallBack<String> callBack);
    }
}
