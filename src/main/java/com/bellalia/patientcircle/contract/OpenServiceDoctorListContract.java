/*
 * Declares the model, view and presenter roles for listing the doctors that offer one service. The
 * presenter forwards a service id to the model, and the callback list of SearchDoctorItem goes to
 * updateList. The view declares no failure method.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;

import java.util.List;

public interface OpenServiceDoctorListContract {
    interface IModel extends BaseContract.IModel {
        void getDoctorList(String serviceId, ResponseCallBack<List<SearchDoctorItem>> callBack);
    }

    interface IView extends BaseContract.IView {
        void updateList(List<SearchDoctorItem> list);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDoctorList(String serviceId);
    }
}
