/*
 * Declares model, view and presenter roles for loading and editing a patient's data: the model
 * fetches a PatientInfo by user id or submits a JSON edit, and results reach the view through
 * responseData or success with a message.
 */
package com.bellalia.profile.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.profile.model.PatientInfo;

public interface PatientBasicContract {

    interface IModel extends BaseContract.IModel {

        void getPatientInfo(String userId, ResponseCallBack<PatientInfo> responseCallBack);

        void editPatientInfo(JSONObject jsonObject, ResponseCallBack<Boolean> callBack);
    }

    interface IView extends BaseContract.IView {

        void responseData(PatientInfo data);

        void success(String message);
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getPatientInfo(String userId);

        void editPatientInfo(JSONObject jsonObject, String patientId, boolean isEditPic, String message);

    }
}
