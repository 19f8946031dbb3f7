/*
 * Asks the model for the in-circle status of a union and reports it to the view as an integer
 * code.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.GetInCircleStatusContract;
import com.bellalia.doctorunion.model.GetInCircleStatusModel;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

public class GetInCircleStatusPresenter extends BasePresenter<GetInCircleStatusContract.IView, GetInCircleStatusContract.IModel> implements GetInCircleStatusContract.IPresenter{
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return GetInCircleStatusModel.class;
    }

    @Override
    public void getInCircleStatus(String unionId) {
        mMode.getInCircleStatus(unionId, new SimpleResponseCallback<Integer>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Integer> data) {
                // SimpleResponseCallback hands over the whole ResponseBean, so data.data is passed
                // through only when resultCode is 1; other codes go to onFailure.
                if(data.resultCode == 1){
                    mViewer.getInCircleStatus(data.data);
                }else {
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Integer> data) {
                // Both a failed request and a resultCode other than 1 land here and are reported
                // as status 3 with no toast, so the view sees the same 3 either way.
                mViewer.getInCircleStatus(3);
            }
        });
    }
}
