/*
 * Loads pages of the full membership list and feeds them to the view. getListData passes page and
 * size to the model's getAllMemberList. On success the view gets the page number together with the
 * list. On failure it gets a toast and requestDataFailed, which carries no page number.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MembershipApplyContract;
import com.bellalia.doctorunion.model.MembershipApplyModel;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class MembershipApplyPresenter extends BasePresenter<MembershipApplyContract.IView, MembershipApplyContract.IModel> implements MembershipApplyContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return MembershipApplyModel.class;
    }

    @Override
    public void getListData(final int page, int pageSize) {
        mMode.getAllMemberList(page, pageSize, new NormalResponseCallback<List<MembershipApplyInfo>>() {
            @Override
            public void onSuccessful(String msg, List<MembershipApplyInfo> bean) {
                mViewer.updateAllMemberList(page, bean);
            }

            @Override
            public void onFailure(int code, String msg, String s1, ResponseBean<List<MembershipApplyInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                // Adds nothing to the base onFinish; this presenter shows no loading indicator, so
                // there is none to hide.
                super.onFinish();
            }
        });
    }
}
