/*
 * Declares a lookup of one coupon by couponId. The model returns a CouponInfo through its
 * callback, and the view's getCouponInfo takes that same type.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface CheckCouponContract {

    interface IView extends BaseContract.IView {
        void getCouponInfo(CouponInfo info);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCouponInfo(String couponId);
    }

    interface IModel extends BaseContract.IModel {
        void getCouponInfo(String couponId, ResponseCallBack<CouponInfo> callBack);
    }
}
