/*
 * Declares the model, view and presenter roles for a list of recommended health-care services. The
 * parameterless presenter request calls the model, whose callback list of CommendServiceInfo goes
 * to showHealthCareList, with requestDataFailed as the failure hook.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface HealthCareAdContract {
    interface IModel extends BaseContract.IModel {
        void getHealthCareList(ResponseCallBack<List<CommendServiceInfo>> callBack);
    }

    interface IView extends BaseContract.IView {
        void showHealthCareList(List<CommendServiceInfo> list);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getHealthCareList();
    }
}
