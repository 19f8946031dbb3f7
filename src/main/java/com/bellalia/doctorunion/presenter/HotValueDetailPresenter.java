/*
 * Loads the hot value details of one doctor within one union and passes them to the view.
 * getHotValueInfo sends both ids to the model named by getRealModel and forwards the unwrapped
 * HotValueInfo on success.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.HotValueDetailContract;
import com.bellalia.doctorunion.model.HotValueDetailModel;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class HotValueDetailPresenter extends BasePresenter<HotValueDetailContract.IView, HotValueDetailContract.IModel> implements HotValueDetailContract.IPresenter{
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return HotValueDetailModel.class;
    }

    @Override
    public void getHotValueInfo(String unionId, String doctorId) {
        mMode.getHotValueInfo(unionId, doctorId, new NormalResponseCallback<HotValueInfo>() {
            @Override
            public void onSuccessful(String msg, HotValueInfo data) {
                mViewer.updateData(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<HotValueInfo> data) {
                // The view is given null before the toast, so updateData has to accept null. The
                // toast uses resultMsg, or data_failed when that is null or empty.
                mViewer.updateData(null);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }
        });
    }
}
