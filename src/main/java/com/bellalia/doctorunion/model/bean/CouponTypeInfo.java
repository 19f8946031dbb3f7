package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * A coupon type option: value is the type code and desc its short name.
 */
public class CouponTypeInfo extends BaseModel {

    /**
     * id : 1
     * value : 50
     * desc : 福利券
     * explain : 福利券型优惠券可以让特定用户享受特定的优惠。默认情况下该优惠券为所有用户均可以领取，在用户可以领取时生成用户自己的优惠券编码，用户编码是唯一的。用户不在规定人群中则不允许领取，优惠券的发券总数为无限张。
     */
//    优惠券类型值
    public int value;
//    类型
    public String desc;
//    描述
    public String explain;
}
