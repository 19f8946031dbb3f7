package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.media.entity.User;

/**
 * Sharing data for one coupon: a QR code url, a short link, and the issuing doctor nested as a
 * User.
 */
public class CouponShareInfo extends BaseModel {
    /**
     * qrCocdeUrl :
     * shareShortUrl :
     * id :
     * couponType :
     * packType :
     * couponName :
     * doctorId :
     * doctor : {image-user}
     * hospital3A :
     */
    public String id;
    public String couponName;
    public String doctorId;
    public String hospital3A;
    public String qrCodeUrl;
    public String shareShortUrl;
    //  服务类型
    public int packType;
    //  优惠卷类型
    public int couponType;
    //优惠券金额
    public String price;
    public User doctor;

}
