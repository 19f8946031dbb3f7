/*
 * Declares loading a patient's info by patientAccountId and adding a disease label by id.
 * getDoctorPatientInfo's model callback yields the PatientInfo that the view's getPatientInfo
 * takes, and requestDataFailed is a failure hook. patientAddDiseaseLabel reports a Boolean, and
 * the view's success takes no arguments.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface DoctorPatientHomeContract {
    interface IView extends BaseContract.IView {
        void getPatientInfo(PatientInfo data);

        void requestDataFailed();

        void success();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDoctorPatientInfo(String patientAccountId);

        void patientAddDiseaseLabel(String id);
    }

    interface IModel extends BaseContract.IModel {
        void getDoctorPatientInfo(String patientAccountId, ResponseCallBack<PatientInfo> responseCallBack);

        void patientAddDiseaseLabel(String id, ResponseCallBack<Boolean> responseCallBack);
    }
}
