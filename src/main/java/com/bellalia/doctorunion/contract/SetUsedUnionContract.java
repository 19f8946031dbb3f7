/*
 * Declares the roles for listing all unions and marking one as used by an id and a unionId. The
 * list reaches the view's UpdateAllUnionData, and no view method takes the Boolean from setUsed as
 * a value.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface SetUsedUnionContract {
    interface IView extends BaseContract.IView {
        void UpdateAllUnionData(List<DoctorUnionInfo> list);

        void success();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getAllUnionList();
        void setUsed(String id, String unionId);
    }

    interface IModel extends BaseContract.IModel {
        void getAllUnionList(ResponseCallBack<List<DoctorUnionInfo>> cb);
        void setUsed(String id, String unionId, ResponseCallBack<Boolean> cb);
    }
}
