/*
 * Declares paged fetches of AuthUnionDetail entries for a union, as a current list and a history
 * list, each taking pageIndex and pageSize. updateHistoryList receives the pageIndex along with
 * its rows, while updateList does not. requestDataFailed is an argument-less failure hook.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface CheckPatientAuthListContract {
    interface IView extends BaseContract.IView {
        void requestDataFailed();

        void updateList(List<AuthUnionDetail> result);

        void updateHistoryList(int pageIndex, List<AuthUnionDetail> result);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getList(int pageIndex, int pageSize, String unionId);

        void getHistoryList(int pageIndex, int pageSize, String unionId);

        /**
         * Has the same parameters as the two fetches but no IModel counterpart, so which model
         * calls it makes is up to the presenter.
         */
        void getAllData(int pageIndex, int pageSize, String unionId);
    }

    interface IModel extends BaseContract.IModel {
        void getList(int pageIndex, int pageSize, String unionId, ResponseCallBack<List<AuthUnionDetail>> responseCallBack);

        void getHistoryList(int pageIndex, int pageSize, String unionId, ResponseCallBack<List<AuthUnionDetail>> responseCallBack);
    }
}
