/*
 * Declares a fetch of accepted patients keyed by an int type. The model's callback carries one
 * PatientToDoInfo, not a list, and the view's updateList takes that single object.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.PatientToDoInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface AcceptedPatientListContract {
    interface IView extends BaseContract.IView {
        void updateList(PatientToDoInfo data);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getAcceptedPatientList(int type);
    }

    interface IModel extends BaseContract.IModel {
        void getAcceptedPatientList(int type, ResponseCallBack<PatientToDoInfo> callBack);

    }
}
