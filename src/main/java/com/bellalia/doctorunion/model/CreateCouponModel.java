/*
 * Handles the coupon editor's requests: creating or updating a coupon from a JSONObject the caller
 * builds, reloading one coupon, and loading the coupon types. Create and update pass the object
 * through putParamJson with the "JSON" method, so the caller owns its field names and contents.
 * The two lookups are plain GETs, and no method in the class depends on another's result.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.CreateCouponContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.CouponTypeInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class CreateCouponModel extends BaseModel
        implements CreateCouponContract.IModel {

    /**
     * 创建优惠券
     */
    @Override
    public void createCoupon(JSONObject param, ResponseCallBack<CouponInfo> callBack) {
        // Creation returns the new coupon as a CouponInfo, while modifyCoupon below returns only a
        // String.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(param)
                .setUrl("/discount-coupon/coupon/addCouponByApp");
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 修改优惠券
     */
    @Override
    public void modifyCoupon(JSONObject param, ResponseCallBack<String> callBack) {
        // Only param is sent, so any identifier of the coupon being updated must already be inside
        // it; nothing is added here.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(param)
                .setUrl("/discount-coupon/coupon/updateUsingCoupon");
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 得到优惠券信息
     */
    @Override
    public void getCouponInfo(String couponId, ResponseCallBack<CouponInfo> callBack) {
        // Uses the same path and couponId parameter as CheckCouponModel.getCouponInfo.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("couponId", couponId)
                .setUrl("/discount-coupon/coupon/getDoctorCouponDetail");
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 得到优惠券类型
     */
    @Override
    public void getCouponType(ResponseCallBack<List<CouponTypeInfo>> callBack) {
        // No parameters are sent, so the whole list of types comes back in one response.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/discount-coupon/coupon/getAllCouponType");
        reqLife.doAsynRequest(builder, callBack);
    }
}
