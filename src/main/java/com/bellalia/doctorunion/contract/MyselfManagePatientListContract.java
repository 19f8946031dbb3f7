/*
 * Declares the roles for a paged patient list within one union, filtered by a content string. The
 * model takes the presenter's four arguments in the same order plus a callback, and the view gets
 * the page back with the List<MyselfManageInfo>.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface MyselfManagePatientListContract {
    interface IView extends BaseContract.IView {
        void updateData(int page, List<MyselfManageInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getPatientList(String unionId, String content, int page, int pageSize);
    }

    interface IModel extends BaseContract.IModel {
        void getPatientList(String unionId, String content, int page, int pageSize, ResponseCallBack<List<MyselfManageInfo>> cb);
    }
}
