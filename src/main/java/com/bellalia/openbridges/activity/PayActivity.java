/*
 * Runs the in-app payment screen. It reads a PayBridgeModel from the launching intent and picks a
 * portrait or landscape layout from it. A password typed into the grid view, or no password at all
 * for a password-free payment within its limit, is passed together with the activity's handler to
 * PayDataProcess, or to ManagerPyPasswordUtil when cancelling password-free payment. Results come
 * back as PayState and PaySuccessEvent objects on EventBus and as handler messages, which show
 * success or failure dialogs and close the screen. Error codes and messages are shared through the
 * static PayBridgeUtils.payBridgeModel, which the handler, the event callbacks and the cancel
 * button all read or write.
 */
package com.bellalia.openbridges.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.AppManager;
import com.bellalia.patientcircle.event.PaySuccessEvent;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.PayState;
import com.bellalia.openbridges.entity.PayStates;
import com.bellalia.openbridges.entity.SetOverFreePay;
import com.bellalia.openbridges.utils.ManagerPyPasswordUtil;
import com.bellalia.openbridges.utils.OpenIterfaceInit;
import com.bellalia.openbridges.utils.PayBridgeUtils;
import com.bellalia.openbridges.utils.PayDataProcess;
import com.bellalia.openbridges.utils.PointUtils;
import com.bellalia.openbridges.views.CashPayView;
import com.bellalia.openbridges.views.CustomerPayFailDialog;
import com.bellalia.openbridges.views.CustomerPaySuccessDialog;
import com.bellalia.openbridges.views.GridPasswordView;
import com.bellalia.openbridges.views.SoftInputUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends PayBaseActivity {
    TextView tv_title, tv_point_left, money_unit, money;
    GridPasswordView gpv_normal;
    /**
     * Created in onCreate; shown for mixed or cash order types, and dismissed by the cancel-dialog
     * and dismiss-all messages.
     */
    CashPayView cashPayView;
    RelativeLayout rl_input,rl_authorization_des;
    ImageView iv_cancel;
    //支付成功的框
    CustomerPaySuccessDialog success_dialog;
    CustomerPayFailDialog failDialog;
    String payType = "";
    public static final String PAY_NROMAL = "1";
    public static final String PAY_INTERVAL = "2";
    /**
     * When the intent's flag equals this value, the screen verifies the password to cancel
     * password-free payment instead of paying.
     */
    public static final String PAY_CANCEL_NOPASSWORD = "3";
    public String flag = "";
    /**
     * Deserialized from the "model" extra; onCreate dereferences it without a null check, so the
     * launching intent must carry it.
     */
    PayBridgeModel model;
    /**
     * paysuccess turns true on a status-1 PayState; create is true from onCreate until the first
     * onResume clears it.
     */
    boolean paysuccess, create;
    public static final int PAY_CANCEL_DIALOG = 4;
    public static final int PAY_FINISH = 6;
    public static final int IS_SETPASSWORD = 7;
    //关闭所有支付弹框
    public static final int DISMISSALLDIALOG = 8;
    /**
     * Delay in milliseconds for closing result dialogs; with 1500, a successful payment gets
     * PAY_FINISH at 1400 and PAY_CANCEL_DIALOG at 1500.
     */
    public static int dialogdismisstime = 1500;
    LinearLayout ll_content;
    int orientation;

    /**
     * Constructed with the activity on the main thread, so it uses the main looper and its
     * messages run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception in a branch is caught and dropped, so a failure only cuts short that
            // one message's handling.
            try {
                if (msg.what == PAY_CANCEL_DIALOG) {
                    success_dialog.closeDialog();
                    closeLoadingDialog();

                    if (failDialog != null) {
                        failDialog.closeDialog();
                    }

                    // The cash view stays open when the error code is ORDER_BACK, which the
                    // third-party callback sets when that payment returns errCode -2.
                    if (cashPayView != null
                            && PayBridgeUtils.payBridgeModel.payErrorCode != PayBridgeUtils.PayFailCode.ORDER_BACK.getDecription()) {
                        cashPayView.dismiss();
                    }

                    // Closes the screen only when the error message mentions 密码 (password) and
                    // either password-free is in use, a non-zero error other than ORDER_BACK is
                    // set, or finishAll is true; otherwise the user stays on the screen to try
                    // again.
                    if (((model.freePasswordFlag != null && model.freePasswordFlag.equals("USE")) || (PayBridgeUtils.payBridgeModel.payErrorCode != PayBridgeUtils.PayFailCode.ORDER_BACK
                            .getDecription() && PayBridgeUtils.payBridgeModel.payErrorCode != 0) || PayBridgeUtils.payBridgeModel.finishAll)
                            && !TextUtils.isEmpty(PayBridgeUtils.payBridgeModel.errormessage) && PayBridgeUtils.payBridgeModel.errormessage.contains("密码")) {
                        SoftInputUtils.hideSoftInput(PayActivity.this);
                        PayActivity.this.finish();
                    } else {
                        if (!create) {
                            if (paysuccess) {
                            } else {
                            }
                        }
                    }
                } else if (msg.what == PAY_FINISH) {
                    // This closes the activity directly, without the cancel button's path, so no
                    // status-2 PayStates is posted for a successful payment.
                    finish();
                    closeLoadingDialog();
                    // For payType 3, the password-free setup screen opens only when it should be
                    // shown, is not permanently suppressed, and password-free is not already in
                    // use; otherwise a SetOverFreePay event with state 1 is posted. Other pay
                    // types do nothing more here.
                    boolean showOpenNotPassword = CustomerSetFreePayPassWordActivity.showOpenNotPassword(PayActivity.this, model);
                    boolean notShowAlways = CustomerSetFreePayPassWordActivity.notShowAlways(PayActivity.this, model);
                    boolean useConfim = model != null && model.freePasswordFlag != null && model.freePasswordFlag.equals("USE");
                    if (model.payType == 3 && showOpenNotPassword && !notShowAlways && !useConfim) {
                        PayActivity.this.finish();
                        Intent intent = new Intent(PayActivity.this, CustomerSetFreePayPassWordActivity.class);
                        intent.putExtra("model", model);
                        PayActivity.this.startActivity(intent);
                    } else if (model.payType == 3) {
                        // 设置全局的免密已开通
                        SetOverFreePay event = new SetOverFreePay();
                        event.state = 1;
                        EventBus.getDefault().post(event);
                    }
                } else if (msg.what == 10001) {
                    // Switches from password entry to the cash view, only for mixed or cash order
                    // types.
                    if (model.orderPayType == PayBridgeUtils.OrderPayType.MIXPAY.getDecription() || model.orderPayType == PayBridgeUtils.OrderPayType.CASH.getDecription()) {
                        dismissDialog();
                        rl_input.setVisibility(View.GONE);
                        cashPayView.show();
                    }
                } else if (msg.what == 10002) {
                } else if (msg.what == PayActivity.DISMISSALLDIALOG) {
                    // Clears typed digits and closes the cash view and dialogs so the screen
                    // returns to a blank state.
                    if (gpv_normal != null) {
                        gpv_normal.setPassword("");
                    }
                    if (cashPayView != null) {
                        cashPayView.dismiss();
                    }
                    dismissDialog();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isPortrait = false;
        // Both flags are set before super.onCreate runs.
        create = true;
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        model = (PayBridgeModel) getIntent().getSerializableExtra("model");
        flag = getIntent().getStringExtra("flag");
        // Any screenState other than the landscape value falls back to the portrait layout.
        int currentViewId = R.layout.pay_main_activity;
        if (model.screenState == Configuration.ORIENTATION_PORTRAIT) {
            currentViewId = R.layout.pay_main_activity;
        } else if (model.screenState == Configuration.ORIENTATION_LANDSCAPE){
            currentViewId = R.layout.pay_main_activity_lands;
        }
        setContentView(currentViewId);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        rl_authorization_des = (RelativeLayout) findViewById(R.id.rl_authorization_des);
        // Forget-password and cancel taps are handled in onClick.
        findViewById(R.id.tv_forgetpassword).setOnClickListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_point_left = (TextView) findViewById(R.id.tv_point_left);
        money_unit = (TextView) findViewById(R.id.money_unit);
        money = (TextView) findViewById(R.id.money);
        // In the new payment flow, every pay type except 3 hides the pre-authorization note and
        // the amount.
        if(model.payType != 3 && PayBridgeUtils.isNewPAY(model)){
            rl_authorization_des.setVisibility(View.GONE);//新支付且类型不为3时，隐藏预授权说明和金额
            money_unit.setVisibility(View.GONE);
            money.setVisibility(View.GONE);
        }
        if (tv_point_left != null) {
            tv_point_left.setText("可用" + PointUtils.getUserPoint(PayActivity.this) + "积分");
        }
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        cashPayView = new CashPayView(this);
        cashPayView.setCanceledOnTouchOutside(false);
        // Password-verification mode drops the amount and the pre-authorization note and retitles
        // the screen.
        if (!TextUtils.isEmpty(flag) && flag.equals(PAY_CANCEL_NOPASSWORD)) {// 免密解除
            rl_authorization_des.setVisibility(View.GONE);
            tv_title.setText("验证支付密码");
            money.setVisibility(View.GONE);
            money_unit.setVisibility(View.GONE);
        }
        gpv_normal = (GridPasswordView) findViewById(R.id.gpv_normal);
        success_dialog = new CustomerPaySuccessDialog(this);
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // Without a network the typed password is cleared and nothing is sent.
                if (!NetUtil.checkNetworkEnable(PayActivity.this)) {
                    gpv_normal.setPassword("");
                    ToastUtil.showToast(PayActivity.this, "网络异常，请检查您的网络设置");
                    return;
                }
                // The password is stored on the model before either request, so both paths read it
                // from there.
                model.password = psw;
                if (!TextUtils.isEmpty(flag) && flag.equals(PAY_CANCEL_NOPASSWORD))// 解除免密
                {
                    showLoadingDialog();
                    ManagerPyPasswordUtil.getInstance();
                    ManagerPyPasswordUtil.cancelfreePassword(PayActivity.this, model, false, psw, handler);
                } else// 支付
                {
                    mDialog.setMessage("正在支付");
                    showLoadingDialog();
                    PayDataProcess.getInstance().checkByPayKeyAndPay(PayActivity.this, model, handler);
                }
            }
        });
        money.setText(model.feeAmount + "");
        // 支付
        if ((model.freePasswordFlag != null && model.freePasswordFlag.equals("USE") && model.feeAmount <= model.limit) || model.payWeiXinBack) {
            if (ll_content != null) {
                ll_content.setVisibility(View.GONE);
            }
            // Mixed or cash orders in the new flow show the cash view instead of the loading
            // dialog.
            if(PayBridgeUtils.isNewPAY(model) && ( model.orderPayType == PayBridgeUtils.OrderPayType.MIXPAY.getDecription() || model.orderPayType == PayBridgeUtils.OrderPayType.CASH.getDecription())){
                cashPayView.show();
            }else{
                mDialog.setMessage("正在支付");
                showLoadingDialog();
            }
            PayDataProcess.getInstance().checkByPayKeyAndPay(this, model, handler);
        }
        gpv_normal.forceInputViewGetFocus();//强制密码输入框获取焦点
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayState event) {
        // Status -100 offers to turn on password-free payment, only if the model allows it.
        if (event.status == -100) {
            if (model != null && model.canSetFreePassword) {
                ManagerPyPasswordUtil.setfreePassword(this, model, true);
            }
        } else if (event.status == 1) {
            // Refreshes points, then schedules PAY_FINISH 100 ms before PAY_CANCEL_DIALOG, so the
            // finish logic runs before the dialogs close.
            PointUtils.getPoint(PayActivity.this);
            paysuccess = true;
            boolean showOpenNotPassword = CustomerSetFreePayPassWordActivity.showOpenNotPassword(this, model);
            boolean notShowAlways = CustomerSetFreePayPassWordActivity.notShowAlways(this, model);
            boolean useConfim = model != null && model.freePasswordFlag != null && model.freePasswordFlag.equals("USE");
            if (model.payType == 3 && showOpenNotPassword && !notShowAlways && !useConfim) {
                success_dialog.showDialog();
                handler.sendEmptyMessageDelayed(PAY_CANCEL_DIALOG, dialogdismisstime);
                handler.sendEmptyMessageDelayed(PAY_FINISH, dialogdismisstime - 100);
            } else {
                success_dialog.showDialog();
                handler.sendEmptyMessageDelayed(PAY_CANCEL_DIALOG, dialogdismisstime);
                handler.sendEmptyMessageDelayed(PAY_FINISH, dialogdismisstime - 100);
            }
        } else if (event.status == 2) {
            // On failure the typed password is always cleared; an ORDER_CANCEL code closes the
            // screen with no dialog.
            gpv_normal.setPassword("");
            if (PayBridgeUtils.payBridgeModel.payErrorCode == PayBridgeUtils.PayFailCode.ORDER_CANCEL.getDecription()) {//如果以前设置订单已取消的返回码
                finish();
            } else {
                // Messages mentioning 密码 (password) or 积分 (points) are shown as received;
                // otherwise the shared model's error message is shown.
                if (!TextUtils.isEmpty(event.message)
                        && (event.message.contains("密码") || event.message.contains("积分"))) {
                    failDialog = new CustomerPayFailDialog(PayActivity.this, event.message);
                    failDialog.showDialog();
                } else {
                    int payErrorCode = PayBridgeUtils.payBridgeModel.payErrorCode;
                    failDialog = new CustomerPayFailDialog(PayActivity.this, PayBridgeUtils.payBridgeModel.errormessage + "");
                    failDialog.showDialog();
                    // A WeChat payment that succeeded while the points deduction failed gets the
                    // dialog's special state.
                    if(PayBridgeUtils.payBridgeModel.payErrorCode == PayBridgeUtils.PayFailCode.WX_SUCCESS_POINT_FAIL.getDecription()){
                        failDialog.setPayWXSuccessPointFail();
                    }
                }
                // The failure dialog closes after dialogdismisstime, and the rule in the
                // PAY_CANCEL_DIALOG branch then decides whether the screen closes.
                handler.sendEmptyMessageDelayed(PAY_CANCEL_DIALOG, dialogdismisstime);
            }

        } else if (event.status == 3) {
            ToastUtils.showToast(this, "取消授权成功");
            dismissDialog();
            AppManager.getAppManager().finishActivity();
            AppManager.getAppManager().finishActivity();
        } else if (event.status == 4) {
            // Status 4 clears the password and shows the message as a toast, leaving the screen
            // open.
            gpv_normal.setPassword("");
            ToastUtils.showToast(this, event.message);
            dismissDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points are refreshed every time the screen returns to the foreground.
        PointUtils.getPoint(PayActivity.this);
        // Uses the same password-free and limit test as onCreate.
        boolean useConfim = model.freePasswordFlag != null && model.freePasswordFlag.equals("USE") && model.feeAmount <= model.limit;
        if (!useConfim) {
            if (!create) {
                if (paysuccess) {
                }
            }
        }
        // Cleared only after the first resume, so create is true only while the screen is
        // starting.
        create = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_forgetpassword) {
            // Starts the password reset, passing null.
            OpenIterfaceInit.startResetPassword(null);
        } else if (id == R.id.iv_cancel) {
            // In the new payment flow, cancelling records ORDER_CANCEL on the shared model and
            // posts a status-2 PayStates carrying prePayId and the amount before closing. In the
            // old flow it just closes.
            if(PayBridgeUtils.payBridgeModel != null){
                if(PayBridgeUtils.isNewPAY(PayBridgeUtils.payBridgeModel)){
                    PayBridgeUtils.payBridgeModel.errormessage = PayBridgeUtils.PayFailCode.ORDER_CANCEL.getName();
                    PayBridgeUtils.payBridgeModel.payErrorCode = PayBridgeUtils.PayFailCode.ORDER_CANCEL.getDecription();
                    PayStates states = new PayStates();
                    states.status = 2;
                    states.prePayId = PayBridgeUtils.payBridgeModel.prePayId;
                    states.feeAmount = model.feeAmount;
                    EventBus.getDefault().post(states);
                }
            }
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-down exit animation to every close, including those triggered by the
        // handler.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and removing pending messages keeps delayed PAY_FINISH or
        // PAY_CANCEL_DIALOG from running after the activity is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 第三方支付执行完回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent payEvent) {

        // errCode 0 marks success; -2 is recorded as ORDER_BACK and any other code as WX_FAIL,
        // before thirdPayAppNotify reports the result with the prepay id.
        boolean isSuccess = payEvent.errCode == 0 ? true : false;
        if (isSuccess) {
            PayBridgeUtils.payBridgeModel.thirdPayStatus = PayBridgeUtils.ThirdPayStatus.PAYSUCCESS.getDecription();
        } else {
            PayBridgeUtils.payBridgeModel.thirdPayStatus = PayBridgeUtils.ThirdPayStatus.PAYFAIL.getDecription();
            if (payEvent.errCode == -2) {
                PayBridgeUtils.payBridgeModel.payErrorCode = PayBridgeUtils.PayFailCode.ORDER_BACK.getDecription();
            } else {
                PayBridgeUtils.payBridgeModel.payErrorCode = PayBridgeUtils.PayFailCode.WX_FAIL.getDecription();
            }
        }
        PayBridgeUtils.thirdPayAppNotify(PayActivity.this,payEvent.prepayId,null);

    }
}
