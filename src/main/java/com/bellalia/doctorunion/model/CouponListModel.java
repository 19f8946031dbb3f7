/*
 * Lists coupons page by page, optionally filtered by status, and stops a single coupon. Both calls
 * are GET requests to UnionConstants endpoints and are passed with their callbacks to reqLife.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.CouponListContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class CouponListModel extends BaseModel
        implements CouponListContract.IModel {

    /**
     * 获取优惠券列表
     */
    @Override
    public void getCouponList(int status, int pageIndex, int pageSize, ResponseCallBack<List<CouponInfo>> callBack) {

        RequestParams.Builder params = new RequestParams.Builder();
        // -1 means any status: the parameter is left out, so -1 returns an unfiltered page while 1
        // adds status 1.
        if(-1 != status) {
            params.putParam("status", status);
        }
        // The paging values are always sent, as strings, whatever the status is.
        params.putParam("pageIndex", pageIndex + "");
        params.putParam("pageSize", pageSize + "");

        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParams(params)
                .setUrl(UnionConstants.GET_COUPON_LIST);

        reqLife.doAsynRequest(builder, callBack);
    }

    /**
     * 停用当前优惠券
     */
    @Override
    public void stopCoupon(String couponId, ResponseCallBack<Boolean> callBack) {
        // This is a GET to MODIFY_COUPON_STATUS carrying the coupon id and the fixed status value
        // 2, so this method cannot set any other status.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("couponId", couponId)
                .putParam("status",2)
                .setUrl(UnionConstants.MODIFY_COUPON_STATUS);

        reqLife.doAsynRequest(builder, callBack);
    }
}
