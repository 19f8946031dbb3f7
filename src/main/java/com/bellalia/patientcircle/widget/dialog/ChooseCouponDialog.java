/*
 * The constructor sets up the window once, as a full-width sheet along the bottom. Each setData
 * call fetches the list again and shows the dialog only after a successful answer.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.fragments.ChooseCouponFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom dialog listing the user's unused coupons for an order. setData loads them and shows the
 * dialog with the given coupon checked; the confirm button hands the checked coupon (null for
 * none) to the listener.
 */
public class ChooseCouponDialog extends Dialog {
    private final Activity activity;
    private final ChooseCouponFragment couponView;

    public ChooseCouponDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        couponView = new ChooseCouponFragment(activity);
        setContentView(couponView);
        // A transparent window background leaves only the coupon view's own background visible;
        // the gravity and layout then pin the window full width to the bottom.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setChooseCouponListener(Function1<CouponInfo, Unit> listener) {
        couponView.setChooseCouponListener(listener);
    }

    /**
     * On failure the dialog stays hidden and the server message is toasted. couponRecordId is
     * passed to the view as the coupon checked at first.
     */
    public void setData(String unionId, String doctorId, int packType, final String couponRecordId) {
        DcNet.with(activity).doAsynRequest(RequestBean.builder()
                .setUrl(UrlConstants.GET_UNUSE_LIST)
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("doctorId", doctorId)
                .putParam("packType", packType), new NormalResponseCallback<List<CouponInfo>>() {
            @Override
            public void onSuccessful(String msg, List<CouponInfo> data) {
                // The answer can come back after the activity has begun finishing; showing a
                // dialog then would attach a window to a closing screen, so the result is dropped.
                if (activity.isFinishing()) return;
                // A null list becomes an empty one, and the view gets its own copy of the answer's
                // list; the true flag is passed through to the view unchanged.
                couponView.setData(true, data == null ? new ArrayList<CouponInfo>() : new ArrayList<>(data),
                        couponRecordId);
                show();
            }

            @Override
            public void onFailure(int code, String msg, String json, ResponseBean<List<CouponInfo>> bean) {
                ToastUtil.showToast(activity, msg);
            }
        });
    }
}
