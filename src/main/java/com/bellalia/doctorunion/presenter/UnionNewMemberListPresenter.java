/*
 * Pages through new-member entries and hands each page to the view along with its pageIndex. Of
 * the two overloads, one is scoped by unionId and the other is not, and each calls the matching
 * model method. Both share the same view callback and the same failure handling: a toast followed
 * by requestDataFailed.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionNewMemberListContract;
import com.bellalia.doctorunion.model.UnionNewMemberListModel;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class UnionNewMemberListPresenter extends BasePresenter<UnionNewMemberListContract.IView,UnionNewMemberListContract.IModel> implements UnionNewMemberListContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionNewMemberListModel.class;
    }

    @Override
    public void getListData(String unionId, final int pageIndex, int pageSize) {
        // pageIndex is final so the callback can return it, letting the view place the page it
        // receives.
        mMode.getNewMemberList(unionId, pageIndex, pageSize, new NormalResponseCallback<List<NewMemberInfo>>() {
            @Override
            public void onSuccessful(String msg, List<NewMemberInfo> data) {
                mViewer.updateNewMemberList(pageIndex,data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<NewMemberInfo>> responseBean) {
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                // onFinish adds nothing beyond the superclass, as no loading is shown for these
                // reads.
                super.onFinish();
            }
        });
    }

    @Override
    public void getListData(final int pageIndex, int pageSize) {
        // This uses the model overload without a unionId; the result still goes to
        // updateNewMemberList.
        mMode.getNewMemberList(pageIndex, pageSize, new NormalResponseCallback<List<NewMemberInfo>>() {
            @Override
            public void onSuccessful(String msg, List<NewMemberInfo> data) {
                mViewer.updateNewMemberList(pageIndex,data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<List<NewMemberInfo>> responseBean) {
                // errorMsg is shown if present, otherwise data_failed; the view is then told via
                // requestDataFailed rather than given an empty list.
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
