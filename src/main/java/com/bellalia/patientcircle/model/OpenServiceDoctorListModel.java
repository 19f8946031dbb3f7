/*
 * Fetches the doctors who have opened services in one union with a GET. There is no guest path,
 * and the list goes to the callback.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.contract.OpenServiceDoctorListContract;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;

import java.util.List;

public class OpenServiceDoctorListModel extends BaseModel implements OpenServiceDoctorListContract.IModel {
    /**
     * The unionId goes out as the "unionId" query parameter.
     */
    @Override
    public void getDoctorList(String unionId, ResponseCallBack<List<SearchDoctorItem>> callBack) {
        RequestBean.Builder builder=RequestBean.builder();
        builder.setMethod("GET")
                .putParam("unionId",unionId)
                .setUrl(String.format("/pack/getUnionDoctors",unionId));
        reqLife.doAsynRequest(builder,callBack);
    }
}
