/*
 * Pairs a local image reference with a network image URL and a showDel flag, with no rule tying
 * the three together: both images, either one, or neither may be set, and showDel reads false
 * until set.
 */
package com.bellalia.community.model;

import java.io.Serializable;

/** Fields of a PictureModel as exchanged with the server (JSON). */
public class PictureModel implements Serializable {

    private String localImg;
    private String netImg;
    private boolean showDel;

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

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public boolean isShowDel() {
        return showDel;
    }
}
