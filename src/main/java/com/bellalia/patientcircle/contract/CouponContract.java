/*
 * Declares the model, view and presenter roles for a coupon screen: a paged coupon list and the
 * package details tied to one coupon. Results pass from model callbacks into the view's
 * updateCouponList or getPackInfo.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface CouponContract {
    interface IModel extends BaseContract.IModel {
        void getCouponList(int page, ResponseCallBack<List<CouponInfo>> callBack);

        void getPackInfo(String packageInfoId, String couponId, int source, ResponseCallBack<HealthCareInfo> callBack);
    }

    interface IView extends BaseContract.IView {
        void updateCouponList(List<CouponInfo> list);

        void getPackInfo(HealthCareInfo packInfo);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCouponList(int page);

        /**
         * The presenter takes couponId before packageInfoId, while the model's getPackInfo takes
         * packageInfoId first, so an implementation must swap them when forwarding.
         */
        void getPackInfo(String couponId, String packageInfoId, int source);
    }
}
