/*
 * Declares the model, view and presenter roles for loading the consult types of one union. The
 * presenter passes a union id to the model, whose callback list reaches the view whole through
 * updateList, and requestDataFailed is the view's failure hook.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.model.bean.ConsultTypeInfo;

import java.util.List;

public interface ChoiceConsultTypeContract {
    interface IModel extends BaseContract.IModel {
        void getList(String unionId, ResponseCallBack<List<ConsultTypeInfo>> callBack);
    }

    interface IView extends BaseContract.IView {
        void updateList(List<ConsultTypeInfo> list);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getList(String unionId);
    }
}
