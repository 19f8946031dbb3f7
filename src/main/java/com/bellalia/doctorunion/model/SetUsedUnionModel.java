/*
 * Fetches the current doctor's unions from the GET_UNION_LIST_RANK endpoint and marks one union as
 * used for a doctor. Both calls use paths from UnionConstants.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.SetUsedUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class SetUsedUnionModel extends BaseModel implements SetUsedUnionContract.IModel {
    @Override
    public void getAllUnionList(ResponseCallBack<List<DoctorUnionInfo>> back) {
        // The doctor id is not a parameter of this method; it is read from DcUserDB at call time.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("doctorId", DcUserDB.getUserId())
                .setUrl(UnionConstants.GET_UNION_LIST_RANK);
        reqLife.doAsynRequest(builder, back);
    }

    @Override
    public void setUsed(String unionId, String doctorId, ResponseCallBack<Boolean> back) {
        // Unlike getAllUnionList, setUsed takes the doctor id from the caller and sets no HTTP
        // method.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("unionId", unionId)
                .putParam("doctorId", doctorId).setUrl(UnionConstants.SET_USED_UNION);
        reqLife.doAsynRequest(builder, back);
    }
}
