/*
 * Carries the hot shop tags a response returns, nested as data holding pageData, a list of
 * HotShopTagInfo. getData().getPageData() throws if data is null and returns null if the list was
 * never set.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * The tags of drug shops that are searched most.
 */
public class HotShopTagResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<HotShopTagInfo> pageData;

        public List<HotShopTagInfo> getPageData() {
            return pageData;
        }

        public void setPageData(List<HotShopTagInfo> pageData) {
            this.pageData = pageData;
        }
    }
}
