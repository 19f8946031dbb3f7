/*
 * Sends the requests behind the patient profile page: loading a record, sending reminders,
 * recording a receive decision and editing fields. Each method builds a RequestBean from a method,
 * a URL and parameters and hands it to reqLife.doAsynRequest, which delivers the result to the
 * caller through the callback.
 */
package com.bellalia.profile.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.profile.contract.ProfileInformationContract;

/**
 * Description:患者档案资料页面
 */

public class ProfileInformationModel extends BaseModel implements ProfileInformationContract.IModel {
    /**
     * 获取档案资料
     */
    @Override
    public void getProfileInfo(String profileId, ResponseCallBack<CreateProfile> callBack) {
        // The profile id is sent as targetId together with a fixed type of "1", and the reply is
        // parsed into a CreateProfile.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/medicalrecord/patientRecord/getPatientRecordInfo")
                .putParam("targetId", profileId)
                .putParam("type", "1");

        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 提醒患者提交档案
     */
    @Override
    public void remindPatient(String profileId, String content, ResponseCallBack<Boolean> callBack) {
        // Sends the id under the name recordId, as the remindDoctor, receive and
        // helperRemindDoctor calls also do.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("/medicalrecord/patientRecord/toPatientMsg")
                .putParam("recordId", profileId)
                .putParam("content", content);

        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 患者代提交档案给医生审核
     */
    @Override
    public void remindDoctor(String profileId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("/medicalrecord/patientRecord/toDoctorMsg")
                .putParam("recordId", profileId);

        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 记录医生是否接收档案
     */
    @Override
    public void recordReceiveStatus(String profileId, int status, String remark, ResponseCallBack<Boolean> callBack) {
        // status is sent as the caller's int, with no range check in this method.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("/medicalrecord/patientRecord/receive")
                .putParam("recordId", profileId)
                .putParam("status", status)
                .putParam("remark", remark);

        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void editProfileInfo(JSONObject param, ResponseCallBack<Boolean> callBack) {
        // Builds the same "JSON" request to updatePatientRecordField as
        // EditorProfileModel.editProfileInfo.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(param)
                .setUrl("/medicalrecord/patientRecord/updatePatientRecordField");

        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 小助手代提交档案提醒医生审核
     */
    @Override
    public void helperRemindDoctor(String profileId, ResponseCallBack<Boolean> callBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("/medicalrecord/patientRecord/remindDoctorMsg")
                .putParam("recordId", profileId);

        reqLife.doAsynRequest(builder, callBack);
    }
}
