package com.bellalia.common.interfaces;

/** A part (fragment) its host can refresh and page through. */
public interface RefreshInterface {
    void setCallBack(OnRefreshCallBack callBack);

    void onRefresh();

    void onRefresh(String param);

    void onLoadMore();

    void onLoadFinsh();

    int getTotal();
}
