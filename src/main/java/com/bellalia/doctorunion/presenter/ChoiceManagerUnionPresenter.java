/*
 * Requests the DoctorUnionInfo list with no arguments and forwards it to the view's
 * updateManageUnionData, without a loading indicator. On failure the view receives null, then a
 * toast shows the server message, or data_failed when that message is null or empty.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ChoiceManagerUnionContract;
import com.bellalia.doctorunion.model.ChoiceManagerUnionModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class ChoiceManagerUnionPresenter extends BasePresenter<ChoiceManagerUnionContract.IView, ChoiceManagerUnionContract.IModel>
        implements ChoiceManagerUnionContract.IPresenter{

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ChoiceManagerUnionModel.class;
    }

    @Override
    public void getManageUnionList() {
        mMode.getManageUnionList(new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String data, List<DoctorUnionInfo> doctorUnionInfos) {
                mViewer.updateManageUnionData(doctorUnionInfos);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<List<DoctorUnionInfo>> bean) {
                // The view is updated with null before the toast is queued. The view's
                // updateManageUnionData has to accept null as the failure signal.
                mViewer.updateManageUnionData(null);
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
            }
        });
    }

}
