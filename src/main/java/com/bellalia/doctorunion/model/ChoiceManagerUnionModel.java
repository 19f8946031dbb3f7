/*
 * Lists the unions managed by the doctor whose id is stored in DcUserDB, with a GET whose result
 * is a List of DoctorUnionInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.ChoiceManagerUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class ChoiceManagerUnionModel extends BaseModel
        implements ChoiceManagerUnionContract.IModel {


    @Override
    public void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> callBack) {
        // The stored user id is appended to GET_UNION_MANAGER_BY_DOCTOR, so the list always
        // belongs to that user; a null id would append the text null.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(UnionConstants.GET_UNION_MANAGER_BY_DOCTOR + DcUserDB.getUserId());
        reqLife.doAsynRequest(builder, callBack);
    }
}
