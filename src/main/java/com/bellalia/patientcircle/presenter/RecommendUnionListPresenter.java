/*
 * Presenter for a paged list of recommended circles that also lets the user follow a circle from
 * the list. Each page request passes its pageIndex back to the view along with the result, or with
 * null on failure, so the view can tell which page the data belongs to. Following a circle wraps
 * the request in showLoading and hideLoading and returns the unionId on success.
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.RecommendUnionListContract;
import com.bellalia.patientcircle.model.RecommendUnionListModel;

import java.util.List;

/**
 *
 * 描述：RecommendUnionList Presenter
 *
 */

public class RecommendUnionListPresenter extends BasePresenter<RecommendUnionListContract.IView, RecommendUnionListContract.IModel> implements RecommendUnionListContract.IPresenter {

    /**
     * Names RecommendUnionListModel as the model implementation paired with this presenter.
     */
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return RecommendUnionListModel.class;
    }

    /**
     * pageIndex is final because both callbacks capture it and pass it back to the view.
     */
    @Override
    public void getUnionList(final int pageIndex, int count) {
        mMode.getUnionList(pageIndex, count, new NormalResponseCallback<List<DoctorUnionInfo>>(){
            @Override
            public void onSuccessful(String desc, List<DoctorUnionInfo> doctorUnionInfos) {
                mViewer.getUnionList(pageIndex, doctorUnionInfos);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String desc, ResponseBean<List<DoctorUnionInfo>> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                // A null list with the same pageIndex tells the view that this page failed, after
                // the toast has been shown.
                mViewer.getUnionList(pageIndex, null);
            }
        });
    }

    /**
     * unionId is final so the success callback can pass it to the view, which then knows which
     * list item to update.
     */
    @Override
    public void attentionUnion(final String unionId) {
        showLoading();
        mMode.attentionUnion(unionId, new SimpleResponseCallback<Boolean>(){
            @Override
            public void onSuccessful(String s, ResponseBean<Boolean> responseBean) {
                // Only resultCode 1 counts as success. Other codes go to onFailure, which shows
                // the server message or, if it is empty, the failure template filled with the "add
                // attention" wording.
                if (responseBean.resultCode == 1) {
                    mViewer.success(unionId);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),
                            getAppContext().getResources().getString(R.string.union_add_attention_str)));
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, s, responseBean);
                }
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<Boolean> responseBean) {
                showToastMsg(TextUtils.isEmpty(s) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),
                        getAppContext().getResources().getString(R.string.union_add_attention_str)) : s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the indicator shown at the start of attentionUnion.
                hideLoading();
            }
        });
    }

}
