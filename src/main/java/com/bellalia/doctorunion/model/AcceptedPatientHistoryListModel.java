/*
 * Fetches the history of patient to-do records with one GET to GET_ACCEPTED_PATIENT_HISTORY_LIST,
 * handing the callback to reqLife, which reports a List of PatientToDoRecordInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.AcceptedPatientHistoryListContract;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class AcceptedPatientHistoryListModel extends BaseModel
        implements AcceptedPatientHistoryListContract.IModel {


    @Override
    public void getHistoryList(ResponseCallBack<List<PatientToDoRecordInfo>> callBack) {
        // No paging or filter parameters are added, so the request consists only of the method and
        // the URL.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_ACCEPTED_PATIENT_HISTORY_LIST);
        reqLife.doAsynRequest(builder, callBack);

    }
}
