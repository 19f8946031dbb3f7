/*
 * Ties together a doctor profile screen within a union. It has three separate fetches: a doctor's
 * info by id, and two parameterless lists of open services and group services. Each fetch returns
 * through its own ResponseCallBack and is shown through a matching IView method. getAllData takes
 * only the doctor id, the sole argument any of the three fetches needs.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDoctorInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionDoctorInfoContract {

    interface IView extends BaseContract.IView {

        void getDoctorInfo(UnionDoctorInfo info);

        void getDoctorService(List<DoctorOpenService> data);

        void getGroupServiceList(List<DoctorUnionInfo> data);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getDoctorInfo(String doctorId);

        void getDoctorService();

        void getGroupServiceList();

        void getAllData(String doctorId);

    }

    interface IModel extends BaseContract.IModel {

        void getDoctorInfo(String doctorId, ResponseCallBack<UnionDoctorInfo> responseCallback);

        void getDoctorService(ResponseCallBack<List<DoctorOpenService>> responseCallback);

        void getGroupServiceList( ResponseCallBack<List<DoctorUnionInfo>> responseCallback);
    }

}
