package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

/** GetShareInfoResponse as read from the server reply. */
public class GetShareInfoResponse extends BaseResponse {

    private ShareInfo data;

    public ShareInfo getData() {
        return data;
    }

    public static class ShareInfo implements Serializable {

        private String cover;
        private String url;
        private String desc;
        private String title;

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }
    }
}
