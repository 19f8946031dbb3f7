/*
 * Holds one page of the point changes of a drug, plus a helper that sets a pull-to-refresh list's
 * mode after a load. DataEntity carries the overall total and the entries of the current page. The
 * helper does not read data itself: a caller passes the total from getData().getTotal() together
 * with its own page index and page size.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * A page of the changes to the points of a drug.
 */
public class PatientPointsDetail extends Result {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /** Ends the list's refresh; it can load more while fewer than total items are shown. */
    public void doPageInfo(PullToRefreshBase<?> view, int pageIndex, int total, int pageSize) {
        // Ends the running pull first, so the list leaves its refreshing state whichever mode is
        // set next.
        view.onRefreshComplete();
        // With pageIndex 2, pageSize 10 and total 25, 20 < 25 gives BOTH, so pulling up loads
        // more. With pageIndex 3, 30 is not below 25, so only pull from the start is left.
        view.setMode(pageIndex * pageSize < total ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public static class DataEntity {
        /**
         * Count of changes over all pages, which doPageInfo compares with pageIndex * pageSize.
         */
        private int total;
        private List<PageDataEntity> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<PageDataEntity> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataEntity> pageData) {
            this.pageData = pageData;
        }

        /** One change: type 1 points spent, else points earned. */
        public static class PageDataEntity {
            private int type;
            private int pointsNum;
            private String remark;
            private long createdDate;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPointsNum() {
                return pointsNum;
            }

            public void setPointsNum(int pointsNum) {
                this.pointsNum = pointsNum;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }
        }
    }
}
