/*
 * Declares creating or modifying a patient group from a JSONObject and uploading an avatar file.
 * The view has two success overloads. One takes a String, matching createGroup's callback type.
 * The other takes a PatientGroupInfo, matching modifyGroup's.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.io.File;

public interface CreatePatientGroupContract {
    interface IView extends BaseContract.IView {
        void success(String id);

        void success(PatientGroupInfo info);

        void onUploadStart(String serverId);

        void onUploadComplete(String imgUrl);

        void onUploadFail(String serviceId);

        void onUploadProgress(double progress);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void createGroup(JSONObject params);

        void modifyGroup(JSONObject params);

        /**
         * Has no IModel method; the view's onUploadStart, onUploadProgress, onUploadComplete and
         * onUploadFail hooks are the only upload outputs declared here.
         */
        void executeUploadAvatarTask(File imgFile);
    }

    interface IModel extends BaseContract.IModel {
        void createGroup(JSONObject params, ResponseCallBack<String> callBack);

        void modifyGroup(JSONObject params, ResponseCallBack<PatientGroupInfo> callBack);

    }
}
