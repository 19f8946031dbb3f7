package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** BannerResult as read from the server reply. */
public class BannerResult extends BaseResponse {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {

        private String h5Url;
        private String title;
        private String imgUrl;

        public String getH5Url() {
            return h5Url;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
