/*
 * Wraps a ShareInfo as the data of a BaseResponse. ShareInfo is a nested Serializable holder for
 * the cover, url, desc and title Strings, all stored and returned unchanged.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

/** Fields of a GetShareInfoResponse as exchanged with the server (JSON). */
public class GetShareInfoResponse extends BaseResponse {

    /**
     * Null until setData runs; getData returns that same ShareInfo instance.
     */
    private ShareInfo data;

    public ShareInfo getData() {
        return data;
    }

    public void setData(ShareInfo data) {
        this.data = data;
    }

    public static class ShareInfo implements Serializable {

        /**
         * Each of the four fields is null until set; no fallback title or cover is supplied here
         * when one is missing.
         */
        private String cover;
        private String url;
        private String desc;
        private String title;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
