/*
 * Fetches the number of members waiting for review in a union and passes it to the view as an int.
 * Only resultCode 1 reaches the view. Other codes and failed requests end in the empty onFailure,
 * so the view keeps its previous count and shows no message.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.ApplyMemberCountContract;
import com.bellalia.doctorunion.model.ApplyMemberCountModel;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * Function: 成员审核页面 Presenter层
 */
public class ApplyMemberCountPresenter extends BasePresenter<ApplyMemberCountContract.IView, ApplyMemberCountContract.IModel>
        implements ApplyMemberCountContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ApplyMemberCountModel.class;
    }

    /**
     * 获取待审核成员的数量
     * @param id id
     */
    @Override
    public void getNewMemberCount(String id) {
        mMode.getNewMemberCount(id, new SimpleResponseCallback<Integer>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Integer> responseBean) {
                if (responseBean.resultCode == 1) {
                    // intValue unboxes the Integer payload; e.g. data 5 becomes
                    // getNewMemberCount(5).
                    mViewer.getNewMemberCount(responseBean.data.intValue());
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Integer> responseBean) {

            }
        });
    }
}
