/*
 * Declares the roles for a patient's page inside a patient group. There is one query by patientId,
 * unionId and doctorId that returns a ReportPatientInfo, and one invitation call keyed by
 * patientId alone.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.ReportPatientInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface PatientHomeInPatientGroupContract {
    interface IView extends BaseContract.IView {
        void getPatientInfo(ReportPatientInfo info);

        /**
         * Takes no argument, so the model's Boolean is not passed on as a value.
         */
        void invitationPatientSuccess();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getPatientInfo(String patientId, String unionId, String doctorId);

        void invitationPatient(String patientId);
    }

    interface IModel extends BaseContract.IModel {
        void getPatientInfo(String patientId, String unionId, String doctorId, ResponseCallBack<ReportPatientInfo> cb);

        void invitationPatient(String patientId, ResponseCallBack<Boolean> cb);
    }
}
