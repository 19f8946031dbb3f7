/*
 * Declares a fetch of disease course detail keyed only by patientId. The model returns one
 * DiseaseCourseInfo through its callback, and the view's responseData receives that object.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DiseaseCourseInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface DiagnosisRecordDetailContract {
    interface IView extends BaseContract.IView {
        void responseData(DiseaseCourseInfo response);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDiagnosisRecordDetail(String patientId);
    }

    interface IModel extends BaseContract.IModel {
        void getDiagnosisRecordDetail(String patientId, ResponseCallBack<DiseaseCourseInfo> callBack);
    }
}
