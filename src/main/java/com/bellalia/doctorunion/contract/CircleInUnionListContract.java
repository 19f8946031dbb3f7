/*
 * Declares a fetch of the circles in a union by unionId. The model returns a List of
 * CircleInUnionInfo through its callback, and the view's updateView takes that same list type.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface CircleInUnionListContract {
    interface IView extends BaseContract.IView {
        void updateView(List<CircleInUnionInfo> response);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCircleList(String unionId);
    }

    interface IModel extends BaseContract.IModel {
        void getCircleList(String unionId, ResponseCallBack<List<CircleInUnionInfo>> callBack);
    }
}
