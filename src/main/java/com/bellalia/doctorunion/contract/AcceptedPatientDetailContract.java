/*
 * Declares the contract for an accepted-patient detail screen: marking a record or a message read,
 * paging the accepted-detail list and loading the record's patient info. The model reports
 * PatientToDoRecordInfo to updatePatientInfo and the list rows to updateData, which also carries a
 * page number.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.AcceptedPatientInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface AcceptedPatientDetailContract {
    interface IView extends BaseContract.IView {
        /**
         * Takes no argument, and both setMessageRead and setRead report only a Boolean from the
         * model.
         */
        void success();
        void updateData(int page, List<AcceptedPatientInfo> data);
        void updatePatientInfo(PatientToDoRecordInfo data);

    }

    interface IPresenter extends BaseContract.IPresenter {
        void setMessageRead(String recordId, String messageId);
        /**
         * The isRefresh flag has no place in IModel.setRead, so it stays with the presenter.
         */
        void setRead(String id,boolean isRefresh);
        void getAcceptedDetailList(String recordId,int page,int pageSize);
        void getPatientInfo(String recordId);

    }

    interface IModel extends BaseContract.IModel {
        void setMessageRead(String recordId, String messageId, ResponseCallBack<Boolean> callBack);
        void setRead(String recordId, ResponseCallBack<Boolean> callBack);
        void getAcceptedDetailList(String recordId,int page,int pageSize,ResponseCallBack<List<AcceptedPatientInfo>> callBack);
        void getPatientInfo(String recordId,ResponseCallBack<PatientToDoRecordInfo> callBack);
    }
}
