/*
 * Loads pages of doctor unions for the view. getUnionList passes page number and size to the
 * model. Success calls updateData with the captured pageNumber and the list. Failure shows a
 * toast, using the message or data_failed when it is empty, and then calls updateData with the
 * same page and null.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PChangeUnionContract;
import com.bellalia.doctorunion.model.PChangeUnionModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class PChangeUnionPresenter extends BasePresenter<PChangeUnionContract.IView, PChangeUnionContract.IModel> implements PChangeUnionContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PChangeUnionModel.class;
    }

    @Override
    public void getUnionList(final int pageNumber, int pageSize) {
        mMode.getUnionList(pageNumber, pageSize, new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> bean) {
                mViewer.updateData(pageNumber, bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<List<DoctorUnionInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.updateData(pageNumber, null);
            }
        });
    }
}
