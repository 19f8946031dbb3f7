package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** CommunityHotResponse as read from the server reply. */
public class CommunityHotResponse extends BaseResponse {

    private HotPage data;

    public HotPage getData() {
        return data;
    }

    public static class HotPage implements Serializable {

        private List<BannerInfoVO> pageData;
        private int pageIndex;

        public List<BannerInfoVO> getPageData() {
            return pageData;
        }

        public int getPageIndex() {
            return pageIndex;
        }
    }
}
