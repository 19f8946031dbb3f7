package com.bellalia.community.model;

import java.io.Serializable;
import java.util.List;

/** ShareModel as read from the server reply. */
public class ShareModel implements Serializable {

    private int resultCode;
    private Data data;
    private String certPath;
    private String shareName;
    private String introduction;

    public int getResultCode() {
        return resultCode;
    }

    public Data getData() {
        return data;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public String getCertPath() {
        return certPath;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public static class Data implements Serializable {

        private List<String> imgUrls;
        private String url;

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public String getUrl() {
            return url;
        }
    }
}
