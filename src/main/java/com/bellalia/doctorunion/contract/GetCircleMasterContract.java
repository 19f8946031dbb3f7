/*
 * Declares the roles for fetching a circle's master list by circleId. The model takes the same id
 * plus a callback typed to the List<NewMemberInfo> that the view's update method accepts.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface GetCircleMasterContract {
    interface IView extends BaseContract.IView {
        void updateCircleMasterList(List<NewMemberInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCircleMasterList(String circleId);
    }

    interface IModel extends BaseContract.IModel {
        void getCircleMasterList(String circleId, ResponseCallBack<List<NewMemberInfo>> cb);
    }
}
