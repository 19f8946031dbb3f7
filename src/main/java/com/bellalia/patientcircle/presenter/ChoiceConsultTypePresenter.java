/*
 * Fetches the consult types available for a service pack and forwards them to the view. getList
 * passes packId to the model. On failure it toasts the server message, or the data_failed string
 * when that is empty, and calls requestDataFailed; on success it hands the list to updateList.
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.ChoiceConsultTypeContract;
import com.bellalia.patientcircle.model.ChoiceConsultTypeModel;
import com.bellalia.patientcircle.model.bean.ConsultTypeInfo;

import java.util.List;

/**
 * @描述 选择问诊的类型
 */
public class ChoiceConsultTypePresenter extends BasePresenter<ChoiceConsultTypeContract.IView, ChoiceConsultTypeContract.IModel>
        implements ChoiceConsultTypeContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ChoiceConsultTypeModel.class;
    }

    @Override
    public void getList(String packId) {
        // No loading indicator is shown here, unlike in CouponPresenter.getPackInfo; the view
        // learns the outcome only through updateList or requestDataFailed.
        mMode.getList(packId, new NormalResponseCallback<List<ConsultTypeInfo>>() {
            @Override
            public void onFailure(int errorCode, String msg, String url, ResponseBean<List<ConsultTypeInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onSuccessful(String msgCode, List<ConsultTypeInfo> list) {
                mViewer.updateList(list);
            }
        });
    }
}
