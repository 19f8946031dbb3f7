/*
 * Declares the roles for an unpaged doctor list queried by an id and a content string. The model's
 * callback yields the List<UnionMemberInfo> that the view's updateDoctorList takes, and
 * requestDataFailed carries no detail.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface SpecialDoctorHistoryContract {
    interface IView extends BaseContract.IView {
        void updateDoctorList(List<UnionMemberInfo> list);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDoctorList(String id, String content);
    }

    interface IModel extends BaseContract.IModel {
        void getDoctorList(String id, String content, ResponseCallBack<List<UnionMemberInfo>> cb);
    }
}
