/*
 * Wraps a HotPage as the data of a BaseResponse. HotPage is a nested Serializable holder for a
 * list of BannerInfoVO entries and a page index.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a CommunityHotResponse as exchanged with the server (JSON). */
public class CommunityHotResponse extends BaseResponse {

    /**
     * Null until setData runs; getData then returns that same HotPage.
     */
    private HotPage data;

    public HotPage getData() {
        return data;
    }

    public void setData(HotPage data) {
        this.data = data;
    }

    public static class HotPage implements Serializable {

        /**
         * The same list reference is stored and returned, not copied.
         */
        private List<BannerInfoVO> pageData;
        private int pageIndex;

        public List<BannerInfoVO> getPageData() {
            return pageData;
        }

        public void setPageData(List<BannerInfoVO> pageData) {
            this.pageData = pageData;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }
    }
}
