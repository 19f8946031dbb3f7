package com.bellalia.openbridges.entity;

import java.io.Serializable;

/**
 * The author a reward goes to.
 */
public class CreaterModel implements Serializable {
    private String headPic;

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
