package com.bellalia.agoravideo.entity;

import java.util.List;

/**
 * This is a tree node. children is not initialized, so a leaf may hold null instead of an empty
 * list.
 */
public class FilterArea {

    /**
     * children : []
     * code : 110100
     * id : 5d8bdb4fc451c8191c488bd899232095
     * isHot : -1
     * lastUpdatorTime : 1496802689292
     * name : 北京市
     * pcode : 110000
     */

    public List<FilterArea> children;
    public int code;
    public String id;
    public int isHot;
    public long lastUpdatorTime;
    public String name;
    public int pcode;
}
