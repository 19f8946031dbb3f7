/*
 * Issues the requests for the accepted-patient detail screen: a paged list of entries for one
 * record, a single patient record, and two calls that mark items as read. Each method builds a
 * RequestBean with query parameters and passes it, with the callback, to reqLife. The class
 * declares no fields, so none of these calls depends on another having run first.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.AcceptedPatientDetailContract;
import com.bellalia.doctorunion.model.bean.AcceptedPatientInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class AcceptedPatientDetailModel extends BaseModel
        implements AcceptedPatientDetailContract.IModel {


    @Override
    public void getAcceptedDetailList(String recordId, int pageIndex, int pageSize,
                                      ResponseCallBack<List<AcceptedPatientInfo>> callBack) {
        // pageIndex and pageSize are sent as strings, so page 2 of size 20 goes out as "2" and
        // "20"; recordId selects whose entries are listed.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("recordId", recordId)
                .putParam("pageIndex", pageIndex+"")
                .putParam("pageSize", pageSize+"")
                .setUrl(UnionConstants.GET_ACCEPTED_PATIENT_DETAIL_LIST);
        reqLife.doAsynRequest(builder, callBack);

    }

    @Override
    public void getPatientInfo(String id, ResponseCallBack<PatientToDoRecordInfo> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("id", id)
                .setUrl(UnionConstants.GET_ACCEPTED_PATIENT_INFO);
        reqLife.doAsynRequest(builder, callBack);

    }

    @Override
    public void setRead(String ids, ResponseCallBack<Boolean> callBack) {
        // ids is sent as a single string, exactly as the caller built it; with no setMethod call
        // the builder's default method is used.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("ids", ids)
                .setUrl(UnionConstants.SET_PATIENT_TO_DO_READ);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void setMessageRead(String orderId, String type, ResponseCallBack<Boolean> callBack) {
        // Marks a message as read by order id and type using the "JSON" method setting, on a
        // literal path rather than a UnionConstants entry.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParam("orderId", orderId)
                .putParam("type", type)
                .setUrl("/todo/patientTodo/viewMsg");
        reqLife.doAsynRequest(builder, callBack);
    }
}
