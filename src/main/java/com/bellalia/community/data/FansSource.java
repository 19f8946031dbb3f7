package com.bellalia.community.data;

/**
 * 粉丝与关注列表: where the data comes from; every result, success or not, goes to the callback.
 */
public interface FansSource {

    void getListData(String userId, int pageIndex, int pageSize, int type, CallBack callBack);

    interface CallBack<T> {
        void onCallBack(T result);
    }
}
