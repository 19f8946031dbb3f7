/*
 * Fetches paged lists of authorization entries for the doctor stored in DcUserDB: getList calls
 * NEED_AUTH_LIST_DISEASE_TAG and getHistoryList calls HISTORY_AUTH_LIST_DISEASE_TAG. The two
 * methods build identical parameter sets and differ only in the URL, so a parameter added to one
 * should be mirrored in the other.
 */
package com.bellalia.doctorunion.model;

import android.text.TextUtils;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.CheckPatientAuthListContract;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class CheckPatientAuthListModel extends BaseModel
        implements CheckPatientAuthListContract.IModel {


    @Override
    public void getList(int page, int size, String unionId , ResponseCallBack<List<AuthUnionDetail>> callBack) {
        // isDoctorLabel is derived from unionId: TextUtils.isEmpty counts both null and "" as
        // empty, so unionId "" sends false and "u1" sends true; page and size go out as strings.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex",page+"")
                .putParam("pageSize",size+"")
                .putParam("doctorId",DcUserDB.getUserId())
                .putParam("unionId",unionId)
                .putParam("isDoctorLabel",!TextUtils.isEmpty(unionId))
                .setUrl(UnionConstants.NEED_AUTH_LIST_DISEASE_TAG);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getHistoryList(int page, int size, String unionId , ResponseCallBack<List<AuthUnionDetail>> callBack) {
        // doctorId is taken from DcUserDB at call time, not from the caller, just as in getList.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex",page+"")
                .putParam("pageSize",size+"")
                .putParam("doctorId",DcUserDB.getUserId())
                .putParam("unionId",unionId)
                .putParam("isDoctorLabel",!TextUtils.isEmpty(unionId))
                .setUrl(UnionConstants.HISTORY_AUTH_LIST_DISEASE_TAG);
        reqLife.doAsynRequest(builder, callBack);
    }
}
