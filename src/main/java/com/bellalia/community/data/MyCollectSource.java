package com.bellalia.community.data;

/**
 * 我的收藏: where the data comes from; every result, success or not, goes to the callback.
 */
public interface MyCollectSource {

    void getListData(String userId, int page, int pageSize, CallBack callBack);

    void isDelete(String topicId, CallBack callBack);

    interface CallBack<T> {
        void onCallBack(T result);
    }
}
