/*
 * Pairs a local image string with a network image string. Either may be null, so a caller choosing
 * between them has to check both.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
    private String localImg;
    private String netImg;

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getNetImg() {
        return netImg;
    }

    public void setNetImg(String netImg) {
        this.netImg = netImg;
    }
}
