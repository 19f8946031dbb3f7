package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;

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

    public static class Data {
        private List<RecomendData> pageData;

        public List<RecomendData> getPageData() {
            return pageData;
        }

        public void setPageData(List<RecomendData> pageData) {
            this.pageData = pageData;
        }
    }
}
