/*
 * Pairs the view and presenter of the user's comment lists, which come in two kinds picked by
 * index. The presenter loads pages per index, deletes a comment and has a reset call for one
 * index; the view gets each page and the outcome of a delete.
 */
package com.bellalia.community.contract;

import android.os.Bundle;

import com.bellalia.community.model.results.MyCommentResult;

/**
 * 我的评论: index 0 我评论的, 1 评论我的
 */
public interface MyCommentContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLoadingDialog();

        void hideLoadingDialog();

        void getListData(boolean success, MyCommentResult.DataBean data);

        void isDelete(boolean success, String err, int type);
    }

    interface Presenter {
        void initData(Bundle arguments);

        void loadListData(int pageIndex, int pageSize, int index);

        void deleteComment(MyCommentResult.DataBean.PageDataBean dataBean, int index);

        void resetDataMap(int index);
    }
}
