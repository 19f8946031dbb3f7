/*
 * Pairs a month and rank with a union summary, a total heatingValue and a list of per-source
 * breakdowns.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * 联盟人气值详情
 */
public class HotValueInfo extends BaseModel {

    /**
     * 月份
     */
    public String monthStr;
    /**
     * 等级
     */
    public String rankTitle;
    /**
     * 等级
     */
    public int rank;

    /**
     * 以下联盟信息
     */
    public SimpleUnionInfo union;
    /**
     * The total is not recomputed from sourceTypes, so the two can disagree if set separately.
     */
    public int heatingValue;
    public List<HotValueSourceInfo> sourceTypes;
}
