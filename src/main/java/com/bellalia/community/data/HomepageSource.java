package com.bellalia.community.data;

/**
 * 个人主页: where the data comes from; every result, success or not, goes to the callback.
 */
public interface HomepageSource {

    void getHomepageData(String userId, CallBack callBack);

    void setAttentionState(String userId, String followUserId, int followState, CallBack callBack);

    void getListData(String userId, int pageIndex, int pageSize, CallBack callBack);

    interface CallBack<T> {
        void onCallBack(T result);
    }
}
