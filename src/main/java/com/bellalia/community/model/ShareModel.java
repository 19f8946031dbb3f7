/*
 * Gathers share content: an int result code, a nested Data with image URLs and a url, and the
 * certPath, shareName and introduction strings. Every member is a plain getter or setter with no
 * checks. resultCode reads 0 and the other fields read null until they are set.
 */
package com.bellalia.community.model;

import java.io.Serializable;
import java.util.List;

/** Fields of a ShareModel as exchanged with the server (JSON). */
public class ShareModel implements Serializable {

    /**
     * An int code kept alongside data; nothing here ties whether data is set to any particular
     * code value.
     */
    private int resultCode;
    private Data data;
    private String certPath;
    private String shareName;
    private String introduction;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Static and Serializable, so it can be built without a ShareModel instance and serialized as
     * part of one.
     */
    public static class Data implements Serializable {

        /**
         * getImgUrls returns this list by reference, so edits made through the getter reach this
         * object.
         */
        private List<String> imgUrls;
        private String url;

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
