/*
 * Fetches the change-of-doctor records for one patient within one union. getDoctorList sends both
 * ids as GET query parameters to a fixed path and hands the builder, together with the caller's
 * callback, to the inherited reqLife, whose callback receives a list of UnionMemberInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.SpecialDoctorHistoryContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class SpecialDoctorHistoryModel extends BaseModel implements SpecialDoctorHistoryContract.IModel {
    @Override
    public void getDoctorList(String unionId, String patientId, ResponseCallBack<List<UnionMemberInfo>> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("patientId", patientId)
                .setUrl("member-manage/myDoctor/getChangeDoctorRecords");

        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
