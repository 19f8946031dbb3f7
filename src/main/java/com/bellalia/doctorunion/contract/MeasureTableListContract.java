/*
 * Declares the roles for loading a CategoryInfo by id, date, diseaseClass and space.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CategoryInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface MeasureTableListContract {
    interface IView extends BaseContract.IView {
        /**
         * The view receives a page number, although no page is among the request arguments of the
         * presenter or the model.
         */
        void updateData(int page, CategoryInfo info);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getMeasureTableList(int id, String date, int diseaseClass, int space);
    }

    interface IModel extends BaseContract.IModel {
        void getMeasureTableList(int id, String date, int diseaseClass, int space, ResponseCallBack<CategoryInfo> cb);
    }
}
