/*
 * Looks up the doctors tied to one label record through a single GET whose response is a list of
 * UnionMemberInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.DoctorAuthRecordContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class DoctorAuthRecordModel extends BaseModel implements DoctorAuthRecordContract.IModel {

    @Override
    public void getDoctorList(String labelRecordId, ResponseCallBack<List<UnionMemberInfo>> callBack) {
        // labelRecordId is passed unchanged as the only query parameter.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("labelRecordId", labelRecordId)
                .setUrl("member-manage/patientManager/getLabelAuthInfoById");
        reqLife.doAsynRequest(builder, callBack);
    }
}
