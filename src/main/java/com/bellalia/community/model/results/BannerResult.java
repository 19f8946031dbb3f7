/*
 * Carries a list of banner entries, each with an h5Url link, a title and an image URL. The list
 * sits directly under data rather than inside a page object, so there is no total. An empty result
 * shows up as an empty or null list, which callers walk through getData() in order.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a BannerResult as exchanged with the server (JSON). */
public class BannerResult extends BaseResponse {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static, so each entry can be created without a BannerResult, and Serializable, so entries
     * can be serialized together with the list.
     */
    public static class Data implements Serializable {

        private String h5Url;
        private String title;
        private String imgUrl;

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
