/*
 * Records one source of popularity score with its titles, a count and an int legend colour.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class HotValueSourceInfo extends BaseModel {

    /**
     * 通用来源 人气值记录
     */
    public int heatingValue;
    public String countTitle;
    public String sourceTitle;


    /**
     * 扫描得分
     */
    public int count;

    public String scoreTitle;
    /**
     * Nests the same type, so sources can form a tree of any depth; code walking it must stop
     * where scoreTypes is null or empty.
     */
    public List<HotValueSourceInfo> scoreTypes;

    public int legendColor;

}
