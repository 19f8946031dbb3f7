/*
 * Loads pages of patients under a union, filtered by a search keyword, and passes them to the
 * view. getPatientList forwards the keyword, union id, page number and size to the model. The
 * callback calls updateData with the captured pageNumber and either the list or, after a failure
 * toast, null.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MyselfManagePatientListContract;
import com.bellalia.doctorunion.model.MyselfManagePatientListModel;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class MyselfManagePatientListPresenter extends BasePresenter<MyselfManagePatientListContract.IView, MyselfManagePatientListContract.IModel> implements MyselfManagePatientListContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MyselfManagePatientListModel.class;
    }

    @Override
    public void getPatientList(String searchKerWord, String unionId, final int pageNumber, int pageSize) {
        mMode.getPatientList(searchKerWord, unionId, pageNumber, pageSize, new NormalResponseCallback<List<MyselfManageInfo>>() {
            @Override
            public void onSuccessful(String msg, List<MyselfManageInfo> bean) {
                mViewer.updateData(pageNumber, bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<List<MyselfManageInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                // Failure reuses updateData with null instead of a separate failure method, so
                // updateData receives null for a failed page and has to accept it.
                mViewer.updateData(pageNumber, null);
            }
        });
    }
}
