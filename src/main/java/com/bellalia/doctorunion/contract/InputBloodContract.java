/*
 * Declares the roles for submitting blood input. Parameters travel as a fastjson JSONObject from
 * presenter to model, and the InputBloodInfo delivered by the model's callback is what the view's
 * success accepts.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.InputBloodInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface InputBloodContract {
    interface IView extends BaseContract.IView {
        void success(InputBloodInfo inputBloodInfo);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void inputBlood(JSONObject params);
    }

    interface IModel extends BaseContract.IModel {
        void inputBlood(JSONObject params, ResponseCallBack<InputBloodInfo> callBack);
    }
}
