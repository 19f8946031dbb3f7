/*
 * Holds one page of drug shops near a place, with the page index and a total count, and adjusts a
 * pull-to-refresh list once a page has arrived. The page data comes in through the setters, and
 * doPageInfo reads none of it: the caller passes in the index, total and page size.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * A page of drug shops near a place.
 */
public class BaiduMapData extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** Ends the list's refresh; it can load more while fewer than total items are shown. */
    public void doPageInfo(PullToRefreshBase<?> view, int pageIndex, int total, int pageSize) {
        view.onRefreshComplete();
        // pageIndex times pageSize is taken as the number of items loaded so far. With pageIndex
        // 2, pageSize 10 and total 25, 20 < 25, so Mode.BOTH keeps pulling up for more. With total
        // 20 the list falls back to PULL_FROM_START, and no further pages can be requested.
        view.setMode(pageIndex * pageSize < total ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public static class Data {
        private int total;
        private int pageIndex;
        private List<RecomendData> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public List<RecomendData> getPageData() {
            return pageData;
        }

        public void setPageData(List<RecomendData> pageData) {
            this.pageData = pageData;
        }
    }
}
