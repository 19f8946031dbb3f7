/*
 * Declares the roles for reading and saving one self-management record. The read is keyed by
 * unionId and id and yields a MyselfManageInfo for the view's updateData, while the save sends a
 * fastjson JSONObject.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface SetMyselfManageContract {
    interface IView extends BaseContract.IView {
        void updateData(MyselfManageInfo info);

        void success();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getManageInfo(String unionId, String id);

        void setMyselfManage(JSONObject params);
    }

    interface IModel extends BaseContract.IModel {
        void getManageInfo(String unionId, String id, ResponseCallBack<MyselfManageInfo> cb);

        /**
         * The view's success takes no argument, so this Boolean does not reach it as a value.
         */
        void setMyselfManage(JSONObject params, ResponseCallBack<Boolean> cb);
    }
}
