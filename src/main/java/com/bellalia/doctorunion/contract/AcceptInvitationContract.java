/*
 * Declares the view, presenter and model roles for a screen that loads invitation, apply or share
 * info by a recommend string, applies to join a union and fetches dissolve info. Each IModel
 * method takes a ResponseCallBack typed to what the matching view method receives. InvitationInfo
 * goes to getInvitationInfo, DissolveInfo goes to getDissolveUnionInfo, and the three apply
 * variants report a Boolean. The view has a single applyAddUnionSuccess hook for all of them.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.InvitationInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface AcceptInvitationContract {

    interface IView extends BaseContract.IView {
        void getInvitationInfo(InvitationInfo invitationInfo);

        void applyAddUnionSuccess();

        void getDissolveUnionInfo(DissolveInfo dissolveInfo);
    }

    interface IPresenter extends BaseContract.IPresenter {
        /**
         * Takes an int type but has no IModel counterpart, so how the type is mapped to a fetch is
         * left to the presenter implementation.
         */
        void getInfo(int type, String unionId);

        void getInvitationInfo(String recommend);

        void getApplyInfo(String recommend);

        void getShareInfo(String recommend);

        void applyAddUnionInA(String unionId);

        void applyAddUnionInI(String unionId);

        /**
         * The only apply variant that also takes a circleId, and IModel.applyAddUnionInS carries
         * it through.
         */
        void applyAddUnionInS(String unionId, String circleId);

        /**
         * Like getInfo, it has no IModel method; reqbitmap, circleId and sourceRecommendId are
         * interpreted by the presenter implementation alone.
         */
        void applyAddUnion(int reqbitmap, String circleId, String sourceRecommendId);

        void getDissolveUnionInfo(String ownerId);
    }

    interface IModel extends BaseContract.IModel {
        void getInvitationInfo(String recommend, ResponseCallBack<InvitationInfo> callBack);

        void getApplyInfo(String recommend, ResponseCallBack<InvitationInfo> callBack);

        void getShareInfo(String recommend, ResponseCallBack<InvitationInfo> callBack);

        void applyAddUnionInA(String unionId, ResponseCallBack<Boolean> callBack);

        void applyAddUnionInI(String unionId, ResponseCallBack<Boolean> callBack);

        void applyAddUnionInS(String unionId, String circleId, ResponseCallBack<Boolean> callBack);

        void getDissolveUnionInfo(String ownerId, ResponseCallBack<DissolveInfo> callBack);
    }
}
