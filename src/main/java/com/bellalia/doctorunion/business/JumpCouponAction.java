/*
 * Looks up a doctor's service pack before opening it. The code shows a loading dialog, then sends
 * an asynchronous GET to pack/getPack with the pack type, doctor id and union id. If the result is
 * an open pack, it starts the doctor service screen with that pack's fields. If the result is null
 * or not open, it shows a message dialog with the range tip instead. A failed request shows a
 * toast, using the server's message or a generic fallback. onFinish closes the loading dialog, and
 * it is the only place in this code that does so.
 */
package com.bellalia.doctorunion.business;

import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class JumpCouponAction {


    /**
     * Call with a live activity, because every callback shows dialogs, toasts or screens on it.
     */
    public static void jumpUseCoupon(final BellaLiaBaseActivity activity, int packType, String doctorId, String unionId) {
        activity.showDilog();
        DcNet.with(activity)
                .doAsynRequest(RequestBean.builder().setUrl("pack/getPack")
                                .setMethod("GET")
                                .putParam("packType", packType)
                                .putParam("doctorId", doctorId)
                                .putParam("unionId", unionId),
                        new NormalResponseCallback<HealthCareInfo>() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg, String errorResponse, ResponseBean<HealthCareInfo> response) {
                                // Uses the generic data-failed string whenever the server sends no
                                // error message.
                                ToastUtil.showToast(activity, TextUtils.isEmpty(errorMsg) ? activity.getString(R.string.data_failed) : errorMsg);
                            }

                            @Override
                            public void onSuccessful(String s, HealthCareInfo healthCareInfo) {
                                // A missing or closed pack leads to the same dialog, so the user
                                // sees the range tip in both cases.
                                if (healthCareInfo == null || !healthCareInfo.isOpen()) {
                                    doctorModifyRangeDialog(activity);
                                } else {
                                    // Passes the pack type, name, user id, union name, union id
                                    // and pack id, with an empty string as the last argument.
                                    CommonActivityUtil.startDoctorServiceActivity(activity, healthCareInfo.getPackType(), healthCareInfo.getName(),
                                            healthCareInfo.getUserId(), healthCareInfo.getUnionName(), healthCareInfo.getUnionId(), healthCareInfo.getId(), "");

                                }
                            }

                            @Override
                            public void onFinish() {
                                // The loading dialog is dismissed here, before the parent class's
                                // finish handling runs.
                                activity.dismissDialog();
                                super.onFinish();
                            }
                        });
    }


    /**
     * The dialog has one button, which is recoloured and simply closes the dialog without any
     * other effect.
     */
    private static void doctorModifyRangeDialog(final BellaLiaBaseActivity activity) {
        String contentStr = activity.getString(R.string.union_coupon_doctor_range_tip_str);
        final MessageDialog msg = new MessageDialog(activity, activity.getString(R.string.union_know_tip_str), null, contentStr);
        msg.btn1.setTextColor(activity.getResources().getColor(R.color.color_3462FF));
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
            }
        });
        msg.show();
    }
}
