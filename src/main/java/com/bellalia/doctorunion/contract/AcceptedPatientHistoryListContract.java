/*
 * Declares a no-argument fetch of the history list: the model returns a List of
 * PatientToDoRecordInfo through its callback, and the view's updateList takes that list.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface AcceptedPatientHistoryListContract {
    interface IView extends BaseContract.IView {

        void updateList(List<PatientToDoRecordInfo> data);
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getHistoryList();
    }

    interface IModel extends BaseContract.IModel {
        void getHistoryList(ResponseCallBack<List<PatientToDoRecordInfo>> callBack);
    }
}
