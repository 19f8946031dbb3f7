/*
 * Declares the roles for a paged patient group list under a union. It also covers a managed-union
 * query and a per-group join status lookup.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface PatientGroupListContract {
    interface IView extends BaseContract.IView {
        /**
         * The model's getManageUnionList yields a List<DoctorUnionInfo>, but the view receives
         * only a boolean, so the list itself never reaches the view through this contract.
         */
        void hasManageUnionList(boolean result);

        void updateData(int page, List<PatientGroupInfo> list);

        void getJoinGroupStatus(JoinGroupInfo info);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getManageUnionList();

        void getJoinGroupStatus(String groupId);

        void getPatientGroupList(String unionId, int page, int pageSize);
    }

    interface IModel extends BaseContract.IModel {
        void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> cb);

        void getPatientGroupList(String unionId, int page, int pageSize, ResponseCallBack<List<PatientGroupInfo>> cb);

        void getJoinGroupStatus(String groupId, ResponseCallBack<JoinGroupInfo> cb);
    }
}
