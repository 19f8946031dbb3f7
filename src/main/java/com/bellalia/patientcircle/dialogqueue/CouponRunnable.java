/*
 * Offers the user a usable coupon as one step of the main dialog queue. Unless a stored flag says
 * the coupon dialog was already shown, doInBackground fires an asynchronous GET for one usable
 * coupon. A coupon plus a live main activity shows CouponUsableDialog, with this runnable as its
 * dismiss listener. Any other outcome calls executeNext so the queue moves on.
 */
package com.bellalia.patientcircle.dialogqueue;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.db.CommonSpImp;
import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.widget.dialog.CouponUsableDialog;

import java.util.ArrayList;

public class CouponRunnable extends MainDialogQue.DialogRunnable<CouponInfo> {

    public CouponRunnable(MainDialogQue queue, ArrayList<NotifyBounce> mDataList) {
        super(queue, mDataList);
    }

    @Override
    protected final ArrayList doInBackground(Void... params) {
        // Once the flag is set, no request is made and null is returned.
        if (CommonSpImp.getInstance().getUsableCouponDialog()) {
            return null;
        }
        //完成加载数据
        RequestParams.Builder params1 = RequestParams.builder();
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setParams(params1).setUrl(
                "discount-coupon/couponRecord/getOneCanUseCouponByUserId");
        // The request is asynchronous, so this method returns its empty list before either
        // callback runs; the callbacks decide what the queue does next.
        DcNet.with(BellaLiaApplication.getUniqueInstance()).
                doAsynRequest(builder, new NormalResponseCallback<CouponInfo>() {
                    @Override
                    public void onFailure(int i, String s, String s1, ResponseBean<CouponInfo> responseBean) {
                        executeNext();
                    }

                    @Override
                    public void onSuccessful(String s, CouponInfo couponInfo) {
                        if (couponInfo != null && MainDialogQue.getMainActivity() != null) {
                            // The flag is stored before show, so the dialog appears at most once
                            // while the flag stays true.
                            CommonSpImp.getInstance().setUsableCouponDialog(true);
                            CouponUsableDialog d = new CouponUsableDialog(MainDialogQue.getMainActivity());
                            d.setCouponData(couponInfo);
                            d.setOnDismissListener(CouponRunnable.this  );
                            d.show();
                        } else {
                            // A null coupon or a missing main activity is routed through
                            // onFailure, whose executeNext advances the queue.
                            onFailure(-1, "没有体验券", s, null);
                        }
                    }
                });
        return new ArrayList();
    }

}
