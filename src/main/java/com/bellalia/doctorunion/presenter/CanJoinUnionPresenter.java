/*
 * Asks the server whether a doctor can be invited, or can apply to join, for the given hid, and
 * hands the integer answer to the view. The view gets a value in both outcomes: the server's data
 * when resultCode is 1, otherwise the fixed 101.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.CanJoinUnionContract;
import com.bellalia.doctorunion.model.CanJoinUnionModel;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * Function: 医联体邀请医生或申请加入前的判断 Presenter层
 */
public class CanJoinUnionPresenter extends BasePresenter<CanJoinUnionContract.IView, CanJoinUnionContract.IModel>
        implements CanJoinUnionContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CanJoinUnionModel.class;
    }

    /**
     * 能否邀请医生或者申请加入判断请求
     * @param hid hid
     */
    @Override
    public void canJoinUnion(String hid) {
        mMode.canJoinUnion(hid, new SimpleResponseCallback<Integer>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Integer> responseBean) {
                if (responseBean.resultCode == 1) {
                    // The integer in data is passed on unchanged; its meaning is left to the view.
                    mViewer.canJoinUnion(responseBean.data.intValue());
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Integer> responseBean) {
                // Codes other than 1 are routed here as well, so a rejected check and a failed
                // request both deliver 101 to the view.
                mViewer.canJoinUnion(101);
            }
        });
    }
}
