/*
 * Makes two GET lookups: the current user's coupons filtered by status, and the pack for a doctor
 * in a union. Both pass their int arguments to putParam unchanged and deliver results through the
 * given callback.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.contract.CouponContract;

import java.util.List;

public class CouponModel extends BaseModel implements CouponContract.IModel {
    /**
     * The user id is read from DcUserDB when the call is made, so the list belongs to whoever is
     * signed in at that moment.
     */
    @Override
    public void getCouponList(int status, ResponseCallBack<List<CouponInfo>> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("status", status)
                .putParam("userID", DcUserDB.getUserId())
                .setUrl("discount-coupon/couponRecord/getListByStatus");
        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * packType is taken from the caller here rather than fixed, so one method serves any pack
     * kind.
     */
    @Override
    public void getPackInfo(String doctorId, String unionId, int packType, ResponseCallBack<HealthCareInfo> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("packType", packType)
                .putParam("doctorId", doctorId)
                .putParam("unionId", unionId)
                .setUrl("pack/getPack");
        reqLife.doAsynRequest(builder, callBack);
    }
}
