package com.bellalia.community.presenters;

import android.os.Bundle;
import android.util.SparseArray;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.contract.MyCommentContract;
import com.bellalia.community.data.MyCommentSource;
import com.bellalia.community.model.results.MyCommentResult;

/**
 * Loads the comments the user wrote (index 0) or received (index 1), and deletes one.
 */
public class MyCommentPresenter implements MyCommentContract.Presenter {

    private final MyCommentSource source;
    private final MyCommentContract.View view;
    private String userId;
    /** The last page loaded for each index. */
    private final SparseArray<MyCommentResult.DataBean> dataMap = new SparseArray<>();

    public MyCommentPresenter(MyCommentSource source, MyCommentContract.View view) {
        this.source = source;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void initData(Bundle arguments) {
        userId = arguments != null ? arguments.getString("userId") : null;
        if (userId == null) {
            userId = JumpHelper.method.getUserId();
        }
    }

    @Override
    public void loadListData(int pageIndex, int pageSize, final int index) {
        view.showLoadingDialog();
        source.getListData(userId, pageIndex, pageSize, index, new MyCommentSource.CallBack<MyCommentResult>() {
            @Override
            public void onCallBack(MyCommentResult result) {
                view.hideLoadingDialog();
                boolean success = result != null && result.isSuccess() && result.getData() != null;
                if (success) {
                    dataMap.put(index, result.getData());
                }
                view.getListData(success, success ? result.getData() : null);
            }
        });
    }

    @Override
    public void deleteComment(final MyCommentResult.DataBean.PageDataBean dataBean, int index) {
        view.showLoadingDialog();
        source.deleteComment(dataBean.getId(), index, new MyCommentSource.CallBack<BaseResponse>() {
            @Override
            public void onCallBack(BaseResponse result) {
                view.hideLoadingDialog();
                boolean success = result != null && result.isSuccess();
                view.isDelete(success, result != null ? result.getResultMsg() : null, dataBean.getType());
            }
        });
    }

    @Override
    public void resetDataMap(int index) {
        dataMap.remove(index);
    }
}
