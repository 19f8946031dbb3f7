package com.bellalia.common.interfaces;

import java.util.Map;

/** What a refreshable part reports to its host after a refresh or a further page. */
public interface OnRefreshCallBack {
    void afterRefresh(Map<String, Object> map);

    void afterLoadMore(Map<String, Object> map);
}
