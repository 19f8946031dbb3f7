/*
 * Loads one coupon's details by sending the id as couponId in a GET to
 * /discount-coupon/coupon/getDoctorCouponDetail.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.CheckCouponContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class CheckCouponModel extends BaseModel
        implements CheckCouponContract.IModel {


    @Override
    public void getCouponInfo(String id, ResponseCallBack<CouponInfo> callBack) {
        // CreateCouponModel.getCouponInfo uses the same path and parameter, so any change to that
        // endpoint affects both screens.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("couponId", id)
                .setUrl("/discount-coupon/coupon/getDoctorCouponDetail");
        reqLife.doAsynRequest(builder, callBack);
    }
}
