/*
 * Covers editing a union's profile, service settings and membership fee. Edits come in two forms,
 * separate string fields or a fastjson JSONObject. Each model call reports only a Boolean through
 * ResponseCallBack. The view has just a parameterless success method, so no failure callback
 * belongs to this contract.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;

public interface UnionInfoEditContract {
    interface IView extends BaseContract.IView {
        void success();

    }

    interface IPresenter extends BaseContract.IPresenter {

        void editUnionInfo(String groupId, String cover, String groupName, String groupIntroduce);

        void editUnionInfo(JSONObject object, String id);

        void editServiceInfo(JSONObject jsonObject, String groupId);

        /**
         * This overload and the next differ only in the trailing start and end time strings.
         */
        void editMembershipFee(String groupId, String membershipName, String amount, String unit, String desc, String startTime, String endTime);

        void editMembershipFee(String groupId, String membershipName, String amount, String unit, String desc);
    }

    interface IModel extends BaseContract.IModel {

        void editUnionInfo(String groupId, String cover, String groupName, ResponseCallBack<Boolean> callback);

        void editUnionInfo(JSONObject object, ResponseCallBack<Boolean> callback);

        void editServiceInfo(JSONObject jsonObject, ResponseCallBack<Boolean> callback);

        void editMembershipFee(String groupId, String membershipName, String amount, String unit, String desc, String startTime, ResponseCallBack<Boolean> callback);

        void editMembershipFee(String groupId, String membershipName, String amount, String unit, ResponseCallBack<Boolean> callback);
    }
}
