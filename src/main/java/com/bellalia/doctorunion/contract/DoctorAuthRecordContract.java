/*
 * Declares a fetch of UnionMemberInfo entries for a union by unionId. The view has
 * updateDoctorList for the resulting list and requestDataFailed as a separate failure hook with no
 * arguments.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface DoctorAuthRecordContract {

    interface IView extends BaseContract.IView {
        void requestDataFailed();

        void updateDoctorList(List<UnionMemberInfo> result);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDoctorList(String unionId);
    }

    interface IModel extends BaseContract.IModel {
        void getDoctorList(String unionId, ResponseCallBack<List<UnionMemberInfo>> responseCallBack);
    }
}
