package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.AcceptedPatientListContract;
import com.bellalia.doctorunion.model.bean.PatientToDoInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.response.ResponseCallBack;

public class AcceptedPatientListModel extends BaseModel
        implements AcceptedPatientListContract.IModel {

    @Override
    public void getAcceptedPatientList(int rate, ResponseCallBack<PatientToDoInfo> callBack) {
        RequestParams.Builder paramBuild = new RequestParams.Builder();
        // -1 means no filter and leaves the rate parameter out, while any other value, such as 3,
        // is sent as the rate parameter with value 3.
        if(rate != -1) {
            paramBuild.putParam("rate", rate);
        }

        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParams(paramBuild)
                .setUrl("/todo/patientTodo/list");
        reqLife.doAsynRequest(builder, callBack);

    }
}
