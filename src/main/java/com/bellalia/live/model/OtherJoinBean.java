/*
 * Adds a picture and a name to ItemGenerics. One setJoinUI overload sets only the picture and the
 * other sets both.
 */
package com.bellalia.live.model;

import com.bellalia.common.bean.ItemGenerics;

public class OtherJoinBean extends ItemGenerics {

    public String gpic;
    public String name;

    public void setJoinUI(String gpic) {
        this.gpic = gpic;
    }

    public void setJoinUI(String name, String gpic) {
        this.name = name;
        this.gpic = gpic;
    }
}
