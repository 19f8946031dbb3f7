/*
 * Declares a paged fetch of disease course entries by an int type, union id, page and pageSize.
 * The model returns one SelfManageInfo per call, and the view's updateData gets a page number with
 * it.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.SelfManageInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface DiagnosisRecordListContract {
    interface IView extends BaseContract.IView {
        void updateData(int page, SelfManageInfo info);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDiseaseCourseList(int type, String unionId, int page, int pageSize);
    }

    interface IModel extends BaseContract.IModel {
        void getDiseaseCourseList(int type, String unionId, int page, int pageSize, ResponseCallBack<SelfManageInfo> info);
    }
}
