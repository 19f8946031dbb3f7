/*
 * Declares the model, view and presenter roles for a paged list of HealthHeartItem entries. The
 * presenter takes page requests and the model fetches one page asynchronously through a
 * ResponseCallBack. Results reach the view through updateList together with their page number, and
 * requestDataFailed is the view's failure hook.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;

import java.util.List;

public interface BaseDoctorServiceContract {
    interface IModel extends BaseContract.IModel {
        void getHealthCareList(int page, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack);

        void getConsultingForUnionList(String id, int page, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack);

        void getHealthCareForUnionList(String id, int page, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack);

        void getDrugServiceForUnionList(String id, int page, int pageSize, ResponseCallBack<List<HealthHeartItem>> callBack);
    }

    interface IView extends BaseContract.IView {
        void updateList(int page, List<HealthHeartItem> list);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        /**
         * getListData takes both a union id and an item id. The interface leaves it to the
         * implementation how itemId selects among the three union-scoped fetches and the plain
         * health-care list.
         */
        void getListData(String unionId, int itemId, int page, int pageSize);

        void getHealthCareList(int page, int pageSize);

        void getConsultingForUnionList(String id, int page, int pageSize);

        void getHealthCareForUnionList(String id, int page, int pageSize);

        void getDrugServiceForUnionList(String id, int page, int pageSize);
    }
}
