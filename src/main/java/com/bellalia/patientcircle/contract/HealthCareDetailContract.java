/*
 * Declares the model, view and presenter roles for a health-care service detail page with a
 * collect toggle. Details load through overloaded methods, either by one id or by union id plus
 * service id. Results of collection and deleteCollection match the view's boolean success, and the
 * collected state goes to the view's isAttention.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcommunity.model.HomePageVo;

public interface HealthCareDetailContract {
    interface IModel extends BaseContract.IModel {
        void getHealthCareInfo(String patientId, ResponseCallBack<HealthCareInfo> callBack);

        void getHealthCareInfo(String unionId, String serviceId, ResponseCallBack<HealthCareInfo> callBack);

        void collection(String serviceId, ResponseCallBack<Boolean> callBack);

        void deleteCollection(String serviceId, ResponseCallBack<Boolean> callBack);

        /**
         * isCollection answers with a HomePageVo rather than a Boolean, while the view's
         * isAttention takes a String. The presenter must therefore extract the collected state
         * from that object and pass it on as text.
         */
        void isCollection(String serviceId, ResponseCallBack<HomePageVo> callBack);
    }

    interface IView extends BaseContract.IView {
        void showHealthCareInfo(HealthCareInfo healthCareInfo);

        void success(boolean isSuccess);

        void isAttention(String isCollection);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getHealthCareInfo(String healthId);

        void getHealthCareInfo(String unionId, String serviceId);

        void collection(String serviceId);

        void deleteCollection(String serviceId);

        void isCollection(String serviceId);
    }
}
