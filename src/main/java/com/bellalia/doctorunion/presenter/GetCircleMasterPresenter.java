/*
 * Fetches the circle master list for a union and passes it to the view through
 * updateCircleMasterList. The request goes through the model named by getRealModel with a
 * NormalResponseCallback, so the success handler gets the unwrapped list.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.GetCircleMasterContract;
import com.bellalia.doctorunion.model.GetCircleMasterModel;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class GetCircleMasterPresenter extends BasePresenter<GetCircleMasterContract.IView, GetCircleMasterContract.IModel> implements GetCircleMasterContract.IPresenter{
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return GetCircleMasterModel.class;
    }

    @Override
    public void getCircleMasterList(String unionId) {
        mMode.getCircleMasterList(unionId, new NormalResponseCallback<List<NewMemberInfo>>() {
            @Override
            public void onSuccessful(String msg, List<NewMemberInfo> data) {
                mViewer.updateCircleMasterList(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<NewMemberInfo>> data) {
                // On failure the view is not updated. Only a toast is shown, with resultMsg, or
                // data_failed when that is null or empty.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }
        });
    }
}
