/*
 * Declares model, view and presenter roles for editing a profile: the model submits a JSON payload
 * and reports a Boolean by callback, and the view hears success.
 */
package com.bellalia.profile.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;

public interface EditorProfileContract {

    interface IModel extends BaseContract.IModel {

        void editProfileInfo(JSONObject jsonObject,
                             ResponseCallBack<Boolean> callBack);
    }

    interface IView extends BaseContract.IView{

        void success();
    }

    interface IPresenter extends BaseContract.IPresenter{

        void editProfileInfo(JSONObject jsonObject, String doctorId, boolean isPortrait);
    }

}
