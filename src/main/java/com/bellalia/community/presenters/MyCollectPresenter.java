package com.bellalia.community.presenters;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.contract.MyCollectContract;
import com.bellalia.community.data.MyCollectSource;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;

/**
 * Loads the current user's collected topics.
 */
public class MyCollectPresenter implements MyCollectContract.Presenter {

    private final MyCollectSource source;
    private final MyCollectContract.View view;
    private String userId;

    public MyCollectPresenter(MyCollectSource source, MyCollectContract.View view) {
        this.source = source;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void initData() {
        userId = JumpHelper.method.getUserId();
    }

    @Override
    public void loadListData(int pageIndex, int pageSize) {
        view.showLoadingDialog();
        source.getListData(userId, pageIndex, pageSize, new MyCollectSource.CallBack<TopicResult>() {
            @Override
            public void onCallBack(TopicResult result) {
                view.hideLoadingDialog();
                boolean success = result != null && result.isSuccess() && result.getData() != null;
                view.getMyListData(success, success ? result.getData() : null);
            }
        });
    }

    @Override
    public void delete(final String topicId) {
        view.showLoadingDialog();
        source.isDelete(topicId, new MyCollectSource.CallBack<IsDeleteResult>() {
            @Override
            public void onCallBack(IsDeleteResult result) {
                view.hideLoadingDialog();
                view.isDelete(topicId, result);
            }
        });
    }
}
