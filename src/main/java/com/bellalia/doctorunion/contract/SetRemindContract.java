/*
 * Declares the roles for listing reminder settings as ModuleTypeBP entries and for changing one
 * setting, both keyed by unionId and id.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.ModuleTypeBP;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface SetRemindContract {
    interface IView extends BaseContract.IView {
        void getRemindSetList(List<ModuleTypeBP> list);

        void success();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getRemindSetList(String unionId, String id);
        /**
         * type and isChecked are passed to the model with the same names and in the same order,
         * followed by a Boolean callback whose value the no-argument success does not carry.
         */
        void setRemindStatus(String unionId, String id, int type,boolean isChecked);
    }

    interface IModel extends BaseContract.IModel {
        void getRemindSetList(String unionId, String id, ResponseCallBack<List<ModuleTypeBP>> cb);
        void setRemindStatus(String unionId, String id, int type,boolean isChecked, ResponseCallBack<Boolean> cb);
    }
}
