/*
 * Declares model, view and presenter roles for a profile record screen: loading a CreateProfile by
 * record id, setting its receive status, editing it as JSON, and sending reminders to a doctor or
 * patient. Model methods report through callbacks, mostly Boolean, and the view has one callback
 * per outcome.
 */
package com.bellalia.profile.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.profile.model.CreateProfile;

public interface ProfileInformationContract {

    interface IModel extends BaseContract.IModel {

        void getProfileInfo(String recordId,ResponseCallBack<CreateProfile> responseCallBack);

        /**
         * Status travels as an int together with a free-text remark.
         */
        void recordReceiveStatus(String recordId,int receiveStatus,String remark,ResponseCallBack<Boolean> responseCallBack);

        void editProfileInfo(JSONObject jsonObject,ResponseCallBack<Boolean> callBack);

        void remindDoctor(String personId,ResponseCallBack<Boolean> callBack);

        void helperRemindDoctor(String personId,ResponseCallBack<Boolean> callBack);

        void remindPatient(String patientId,String personId,ResponseCallBack<Boolean> callBack);
    }

    interface IView extends BaseContract.IView {

        void responseData(CreateProfile createProfile);

        void receiveSuccess();

        void success();

        /**
         * Unlike the other view callbacks, this one carries failure too, with a message.
         */
        void helperRemindCallBack(boolean success,String message);

        void editSuccess();
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getProfileInfo(String recordId);

        void receiveRecord(String recordId);

        void recordReceiveStatus(String recordId, int isRefuse, String reason);

        void editProfileInfo(JSONObject jsonObject, String doctorId, boolean isPortrait);

        void remindDoctor(String doctorId);

        void helperRemindDoctor(String doctorId);

        void remindPatient(String patientId,String personId);
    }
}
