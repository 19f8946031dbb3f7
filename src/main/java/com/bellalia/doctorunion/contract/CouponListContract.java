/*
 * Declares paging coupons by serviceType and stopping one coupon by id. The presenter's
 * getStopCoupon pairs with the model's stopCoupon, which reports a Boolean. The view's stopSuccess
 * takes no argument, so it does not say which coupon was stopped.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface CouponListContract {
    interface IView extends BaseContract.IView {
        void updateData(int page, List<CouponInfo> data);

        void stopSuccess();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCouponList(int serviceType, int page, int pageSize);

        void getStopCoupon(String id);
    }

    interface IModel extends BaseContract.IModel {
        void getCouponList(int serviceType, int page, int pageSize, ResponseCallBack<List<CouponInfo>> callBack);

        void stopCoupon(String id, ResponseCallBack<Boolean> callBack);
    }
}
