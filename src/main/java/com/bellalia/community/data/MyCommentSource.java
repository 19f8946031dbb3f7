package com.bellalia.community.data;

/**
 * 我的评论: where the data comes from; every result, success or not, goes to the callback.
 */
public interface MyCommentSource {

    void getListData(String userId, int page, int pageSize, int type, CallBack callBack);

    void deleteComment(String replyId, int position, CallBack callBack);

    interface CallBack<T> {
        void onCallBack(T result);
    }
}
