/*
 * Declares the roles for loading one XGEvaluationInfo by an id and a date, both strings. The model
 * adds a callback of that type, which matches the view's responseData parameter.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.XGEvaluationInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface MeasureTableDetailContract {
    interface IView extends BaseContract.IView {
        void responseData(XGEvaluationInfo info);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getMeasureTableDetail(String id, String date);
    }

    interface IModel extends BaseContract.IModel {
        void getMeasureTableDetail(String id, String date, ResponseCallBack<XGEvaluationInfo> cb);
    }
}
