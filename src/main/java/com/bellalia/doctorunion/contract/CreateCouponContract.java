/*
 * Declares loading coupon types, creating a coupon, loading one coupon by id and modifying one.
 * Create and modify take a fastjson JSONObject of parameters, so their keys are not checked by the
 * compiler. createCoupon's model callback yields the created CouponInfo, matching createSuccess.
 * modifyCoupon's callback yields a String, while the view's modifySuccess takes nothing.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.CouponTypeInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface CreateCouponContract {

    interface IView extends BaseContract.IView {
        void getCouponType(List<CouponTypeInfo> data);

        void getCouponInfo(CouponInfo info);

        void createSuccess(CouponInfo info);

        void modifySuccess();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCouponType();

        void createCoupon(JSONObject params);

        void getCouponInfo(String id);

        void modifyCoupon(JSONObject params);
    }

    interface IModel extends BaseContract.IModel {
        void getCouponType(ResponseCallBack<List<CouponTypeInfo>> callBack);

        void createCoupon(JSONObject params, ResponseCallBack<CouponInfo> callBack);

        void getCouponInfo(String id, ResponseCallBack<CouponInfo> callBack);

        void modifyCoupon(JSONObject params, ResponseCallBack<String> callBack);

    }
}
