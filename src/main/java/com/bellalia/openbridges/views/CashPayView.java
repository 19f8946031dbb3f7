/*
 * A bottom-anchored progress dialog that lets the user either retry a pending payment or give it
 * up. Retry first checks connectivity, then asks PayBridgeUtils.vertifyEffect for the order's
 * current state and reacts to the returned status: it restarts payment, reports success, or
 * reports a mapped failure. Close dismisses the dialog, finishes PayActivity and reports a
 * cancellation. Both paths read and write the static PayBridgeUtils.payBridgeModel, so that model
 * must be populated before the dialog is shown.
 */
package com.bellalia.openbridges.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.activity.PayActivity;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.utils.PayBridgeUtils;
import com.bellalia.openbridges.utils.PayDataProcess;

/**
 * Bottom dialog that lets the user retry the payment or cancel the order.
 */

public class CashPayView extends ProgressDialog implements View.OnClickListener {
    ImageView tv_open_close;
    TextView tv_open_payagain;
    /**
     * Set only by the single-argument constructor; show needs it non-null to display anything, and
     * onCreate reads its window manager for the screen width.
     */
    Activity activity;
    public CashPayView(@NonNull Activity context) {
        // Theme id 0 selects the default dialog theme; activity can only be assigned after this
        // call because this(...) must be the first statement.
        this(context, 0);
        this.activity = context;
    }

    public CashPayView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_cashpayview);
        tv_open_payagain = (TextView) findViewById(R.id.tv_open_payagain);
        tv_open_payagain.setOnClickListener(this);
        tv_open_close = (ImageView) findViewById(R.id.tv_open_close);
        tv_open_close.setOnClickListener(this);
        // The window is pinned to the bottom edge and stretched to the activity's full display
        // width.
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM);
        // Back presses and outside touches are ignored, so the user has to choose retry or close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        lp.width = metric.widthPixels;     // 宽度
        mWindow.setBackgroundDrawableResource(R.drawable.translate);
        mWindow.setAttributes(lp);
        // The background is only lightly dimmed (0.1) behind the dialog.
        mWindow.setDimAmount(0.1f);
        mWindow.setAttributes(lp);
    }

    public void show() {
        try {
            // Nothing is shown when the activity is null, destroyed or finishing, and any
            // exception from super.show is swallowed, so a late call silently does nothing.
            if(activity!=null&&!activity.isDestroyed() && !activity.isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_open_payagain) {
            // With no network, the user gets a toast and no server query is made.
            if (!NetUtil.checkNetworkEnable(getContext())) {
                ToastUtil.showToast(getContext(), "网络异常，请检查您的网络设置");
            } else {
                // vertifyEffect delivers a fresh model to getBillInfo; only its status is copied
                // into the shared model, and its other fields are passed on directly.
                PayBridgeUtils.vertifyEffect(getContext(), PayBridgeUtils.payBridgeModel, new PayBridgeUtils.InterfaceGetBillInfo() {
                    @Override
                    public void getBillInfo(PayBridgeModel model) {
                        // The error code is reset on every check, so a code left by an earlier
                        // attempt does not carry over to a new success or retry.
                        PayBridgeUtils.payBridgeModel.payErrorCode = 0;
                        PayBridgeUtils.payBridgeModel.status = model.status;
                        // Status 0 or 2 restarts payment: the flag is set and pay info is
                        // requested again for the returned model.
                        if (PayBridgeUtils.payBridgeModel.status == 0 || PayBridgeUtils.payBridgeModel.status == 2) {
                            PayBridgeUtils.payBridgeModel.payWeiXinBack = true;
                            PayBridgeUtils.getWeixinPayInfo(model, getContext(), null);
                        } else if (PayBridgeUtils.payBridgeModel.status == 1) {
                            PayDataProcess.callBace(model.prePayId, PayDataProcess.paysuccess, getContext().getString(R.string.pay_paysuccess), model.feeAmount);
                        } else {
                            // Other statuses become a failure code and message: 3 maps to
                            // NO_EFFECT_ORDER, 4 to ORDER_PRE_CANCEL_, and anything else keeps the
                            // raw value; for example, status 7 stores payErrorCode 7 and the
                            // server's resultMsg.
                            if (PayBridgeUtils.payBridgeModel.status == 3) {
                                PayBridgeUtils.payBridgeModel.payErrorCode = PayBridgeUtils.PayFailCode.NO_EFFECT_ORDER.getDecription();
                                PayBridgeUtils.payBridgeModel.errormessage = PayBridgeUtils.PayFailCode.NO_EFFECT_ORDER.getName();
                            } else if (PayBridgeUtils.payBridgeModel.status == 4) {
                                PayBridgeUtils.payBridgeModel.payErrorCode = PayBridgeUtils.PayFailCode.ORDER_PRE_CANCEL_.getDecription();
                                PayBridgeUtils.payBridgeModel.errormessage = PayBridgeUtils.PayFailCode.ORDER_PRE_CANCEL_.getName();
                            } else if (PayBridgeUtils.payBridgeModel.status == 2) {
                                PayBridgeUtils.payBridgeModel.payErrorCode = PayBridgeUtils.PayFailCode.HAVE_PAY.getDecription();
                                PayBridgeUtils.payBridgeModel.errormessage = PayBridgeUtils.PayFailCode.HAVE_PAY.getName();
                            } else {
                                PayBridgeUtils.payBridgeModel.payErrorCode = model.status;
                                PayBridgeUtils.payBridgeModel.errormessage = model.resultMsg;
                            }
                            // Every failure is reported with result code 2 and the message that
                            // was just stored.
                            PayDataProcess.callBace(model.prePayId, 2, PayBridgeUtils.payBridgeModel.errormessage, model.feeAmount);
                        }
                    }
                });

            }
        } else if (i == R.id.tv_open_close) {
            // The dialog is dismissed before the pay activity is finished; the cancellation is
            // then reported using the prePayId and feeAmount already held in the shared model,
            // since no fresh model is fetched here.
            dismiss();
            MActivityManager.getInstance().finishActivityE(PayActivity.class);
            PayBridgeUtils.payBridgeModel.errormessage = PayBridgeUtils.PayFailCode.ORDER_CANCEL.getName();
            PayBridgeUtils.payBridgeModel.payErrorCode = PayBridgeUtils.PayFailCode.ORDER_CANCEL.getDecription();
            PayDataProcess.callBace(PayBridgeUtils.payBridgeModel.prePayId, 2, PayBridgeUtils.payBridgeModel.errormessage, PayBridgeUtils.payBridgeModel.feeAmount);
        }
    }

}
