package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * Per-state coupon counts; each is 0 when absent.
 */
public class CouponStatusInfo extends BaseModel {

    /**
     * finishCount : 0 //已经使用个数
     * allCount : 0  //总个数
     * endCount : 0  //已经失效个数
     * usingCount : 0 //可以使用个数
     */
    public int finishCount;
    public int allCount;
    public int endCount;
    public int usingCount;
}
