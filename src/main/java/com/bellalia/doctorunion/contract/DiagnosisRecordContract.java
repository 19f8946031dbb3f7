/*
 * Declares a paged fetch of a diagnosis record by union id, patient id and pageIndex, with no page
 * size parameter. The model returns one DiagnosisRecordInfo, and the view's responseData takes it
 * whole.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DiagnosisRecordInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface DiagnosisRecordContract {

    interface IView extends BaseContract.IView {
        void responseData(DiagnosisRecordInfo response);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDiagnosisRecordInfo(String unionId, String patientId, int pageIndex);
    }

    interface IModel extends BaseContract.IModel {
        void getDiagnosisRecordInfo(String unionId, String patientId, int pageIndex, ResponseCallBack<DiagnosisRecordInfo> callBack);
    }
}
