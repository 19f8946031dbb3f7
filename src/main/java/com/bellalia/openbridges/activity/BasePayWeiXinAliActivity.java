/*
 * Runs a payment confirmation screen. onCreate reads a PayBridgeModel from the "model" extra,
 * shows its description, amount, app name and icon, parses the point balances, and inflates
 * getLayout() into a container. A tap on the pay button passes network, balance and WeChat checks,
 * then pay() either calls PayBridgeUtils.payTo and closes, or sends the user through
 * ManagerPyPasswordUtil when no pay password is set. Cancel or close reports status 2 through
 * PayDataProcess.callBace and closes. Results come back as handler messages that update the name
 * and icon, or as PayState events whose status 1 or 6 closes the screen.
 */
package com.bellalia.openbridges.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.makejar.OpenBridgeInterface;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.app.Constants;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.PayState;
import com.bellalia.openbridges.utils.MDFontsUtils;
import com.bellalia.openbridges.utils.ManagerPyPasswordUtil;
import com.bellalia.openbridges.utils.PayBridgeUtils;
import com.bellalia.openbridges.utils.PayDataProcess;
import com.bellalia.openbridges.utils.PayToastUtils;
import com.bellalia.openbridges.views.CustomerPayDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePayWeiXinAliActivity extends PayBaseActivity implements View.OnClickListener, HttpManager.OnHttpListener {
    // Join point metadata for the tracking aspects
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart onClickPart = null;
    private static JoinPoint.StaticPart onDestroyPart = null;
    TextView tv_paypoint_name;
    TextView tv_pay_big_num;
    LinearLayout open_ll_pay_add_layout;
    TextView tv_appname;
    ImageView iv_image;
    ImageView iv_checkbox;
    TextView tv_authorize;
    RelativeLayout rl_authorize;
    public PayBridgeModel model;
    CustomerPayDialog dialog;
    boolean isSelectAuthorize;
    TextView tv_pay_button;
    TextView tv_money_weight;
    TextView tv_point_weight;
    TextView open_tv_paypointlast;
    View view;
    /**
     * Compared against CASH and MIXPAY in onClick to decide whether WeChat must be installed; it
     * keeps its default of 0 unless a subclass sets it.
     */
    int OrderPayType_2;
    /**
     * Message codes read by handler; what == 1 calls paySuccess() and what == 2 calls payFail().
     */
    public static final int paySuccess = 1, payFail = 2;
    /**
     * Parsed from model.leftPoint and model.leftCompanyPoint in onCreate; both stay 0 when the
     * string is empty or not an integer.
     */
    int leftPoint = 0;
    int leftCompanyPoint = 0;
    /**
     * Payment-mode flags read by the balance checks in onClick; all three start false.
     */
    boolean iscash = false;
    boolean isPoint = false;
    boolean isCompanyPoint = false;
    int feeCash;

    /**
     * Static, so one callback is shared by every instance and is passed to PayBridgeUtils.payTo
     * from pay().
     */
    public static OpenBridgeInterface.CallBack callback;
    /**
     * Given to PayBridgeUtils.payTo and PayDataProcess.checkByPayKeyAndPay; a what of 3 or any
     * unlisted code does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == paySuccess) {
                paySuccess();
            } else if (msg.what == payFail) {
                payFail();
            } else if (msg.what == 3) {
            }
        }
    };

    static {
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("BasePayWeiXinAliActivity.java", BasePayWeiXinAliActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.openbridges.activity.BasePayWeiXinAliActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 99);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.openbridges.activity.BasePayWeiXinAliActivity",
                "android.view.View", "v", "", "void"), 170);
        onDestroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.bellalia.openbridges.activity.BasePayWeiXinAliActivity", "",
                "", "", "void"), 279);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_pay_weixin_activity);
        dialog = new CustomerPayDialog(this);
        tv_paypoint_name = findViewById(R.id.tv_paypoint_name);
        tv_pay_big_num = findViewById(R.id.tv_pay_big_num);
        tv_appname = (TextView) findViewById(R.id.tv_appname);
        iv_image = findViewById(R.id.iv_image);
        iv_checkbox = findViewById(R.id.iv_checkbox);
        tv_authorize = findViewById(R.id.tv_authorize);
        rl_authorize = findViewById(R.id.rl_authorize);
        open_ll_pay_add_layout = findViewById(R.id.open_ll_pay_add_layout);
        tv_money_weight = findViewById(R.id.tv_money_weight);
        tv_point_weight = findViewById(R.id.tv_point_weight);
        tv_authorize.setOnClickListener(this);
        iv_checkbox.setOnClickListener(this);
        tv_pay_button = findViewById(R.id.tv_pay_button);
        tv_pay_button.setOnClickListener(this);
        EventBus.getDefault().register(this);
        model = (PayBridgeModel) getIntent().getSerializableExtra("model");
        // A freePasswordFlag of "USE" marks password-free payment as already chosen, so the
        // authorization row is hidden; otherwise the row is shown with the checkbox unchecked.
        if (model.freePasswordFlag.equals("USE")) {
            isSelectAuthorize = true;
        }
        if (isSelectAuthorize) {
            rl_authorize.setVisibility(View.GONE);
        } else {
            rl_authorize.setVisibility(View.VISIBLE);
            iv_checkbox.setImageResource(R.drawable.open_not_select);
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
        open_ll_pay_add_layout.removeAllViews();
        // getLayout() is public, so a subclass can override it to inflate a different body into
        // open_ll_pay_add_layout; removeAllViews first keeps only one body in the container.
        view = View.inflate(this, getLayout(), null);
        open_ll_pay_add_layout.addView(view);
        if (model != null) {
            tv_paypoint_name.setText(model.describe);
            // feeAmount is concatenated with "" so setText gets a String and does not read the
            // number as a string resource id.
            tv_pay_big_num.setText(model.feeAmount + "");
            MDFontsUtils.setDinNumOcticons(tv_pay_big_num);
            MDFontsUtils.setDinNumOcticons(tv_money_weight);
            tv_appname.setText(model.appName);
            CustomImagerLoader.getInstance().loadNoholder(this, model.headPic, iv_image, R.drawable.open_litterapp_defaut, R.drawable.open_litterapp_defaut);
        }
        // A failed parse is swallowed, so "120" gives 120 while "abc" leaves leftPoint at 0 and
        // later fails the balance check for any positive fee.
        if (!TextUtils.isEmpty(model.leftPoint)) {
            try {
                leftPoint = Integer.parseInt(model.leftPoint);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(model.leftCompanyPoint)) {
            try {
                leftCompanyPoint = Integer.parseInt(model.leftCompanyPoint);
            } catch (Exception e) {
            }
        }

        // When payWeiXinBack is set, onCreate hides the content and starts paying at once: with a
        // pay password set it opens the pay dialog, otherwise it checks by pay key and pays,
        // reporting through handler.
        if (model.payWeiXinBack) {
            findViewById(R.id.rl_content1).setVisibility(View.GONE);
            mDialog.setMessage("正在支付");
            showLoadingDialog();
            if (ManagerPyPasswordUtil.getInstance().isSetPassword(this)) {
                PayBridgeUtils.startPayDialog(this, model);
            } else {
                PayDataProcess.getInstance().checkByPayKeyAndPay(this, model, handler);
            }
        }
    }

    public int getLayout() {
        return R.layout.open_layout_weixinpointpay;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
        try {
            super.onClick(v);
            if (v.getId() == R.id.tv_pay_button) {
                // Each early return still reaches the finally block, so the click aspect always
                // gets the join point.
                if (!NetUtil.checkNetworkEnable(this)) {
                    ToastUtil.showToast(this, "网络异常，请检查您的网络设置");
                    return;
                }
                if (model == null) {
                    return;
                }
                if (!iscash) {
                    if (isPoint) {
                        // In point mode the fee is checked against the balance the model selects:
                        // leftPoint 50 with feeAmount 80 and choiceCompany false shows the toast
                        // and stops, and with choiceCompany true leftCompanyPoint is used instead.
                        if ((leftPoint < model.feeAmount && !model.choiceCompany) || (model.choiceCompany && model.feeAmount > leftCompanyPoint)) {
                            ToastUtil.showToast(this, "余额不足");
                            return;
                        }
                    }
                }
                if (!iscash) {
                    if (isCompanyPoint) {
                        // In company-point mode the check is left to PayToastUtils.enougthMoney,
                        // which is given iscash; a false result stops the payment.
                        if (!PayToastUtils.enougthMoney(this, model, iscash)) {
                            return;
                        }
                    }
                }
                // Only cash and mixed payments need WeChat; the toast and return happen only when
                // PayBridgeUtils.payBridgeModel is non-null, and otherwise pay() runs.
                if (OrderPayType_2 == PayBridgeUtils.OrderPayType.CASH.getDecription() || OrderPayType_2 == PayBridgeUtils.OrderPayType.MIXPAY.getDecription()) {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                    api.registerApp(Constants.WeiXinAppID);
                    boolean installed = api.isWXAppInstalled() && api.isWXAppSupportAPI();
                    if (!installed) {
                        if (PayBridgeUtils.payBridgeModel != null) {
                            ToastUtil.showToast(this, "未安装微信");
                            return;
                        }
                    }
                }
                pay();
            } else if (v.getId() == R.id.tv_cancel || v.getId() == R.id.iv_close) {
                // The cancel is recorded on the shared PayBridgeUtils.payBridgeModel, or on
                // this.model when that is null. It is reported through callBace with status 2 before closing.
                PayBridgeModel cancelModel = PayBridgeUtils.payBridgeModel != null ? PayBridgeUtils.payBridgeModel : model;
                // The cancel code and message come from the ORDER_CANCEL entry, and the same
                // message and fee go to callBace.
                cancelModel.payErrorCode = PayBridgeUtils.PayFailCode.ORDER_CANCEL.getDecription();
                cancelModel.errormessage = PayBridgeUtils.PayFailCode.ORDER_CANCEL.getName();
                PayState state = new PayState();
                state.status = 2;
                PayDataProcess.callBace(cancelModel.prePayId,state.status,cancelModel.errormessage,cancelModel.feeAmount);
                finish();
            } else if (v.getId() == R.id.iv_checkbox) {
                // Each tap flips the choice and copies it into model.canSetFreePassword; pay()
                // later copies the same flag into setFreePassword.
                isSelectAuthorize = !isSelectAuthorize;
                if (isSelectAuthorize) {
                    iv_checkbox.setImageResource(R.drawable.open_select);
                    model.canSetFreePassword = true;
                } else {
                    iv_checkbox.setImageResource(R.drawable.open_not_select);
                    model.canSetFreePassword = false;
                }
            } else if (v.getId() == R.id.tv_authorize) {
                startActivity(new Intent(this, PayIssutrateActivity.class));
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    public void pay() {
        if (model != null) {
            // With a pay password set, payment is handed to PayBridgeUtils.payTo and the screen
            // closes at once; otherwise the model goes to isPasswordSet and the screen stays open.
            model.setFreePassword = isSelectAuthorize;
            if (ManagerPyPasswordUtil.getInstance().isSetPassword(this)) {
                PayBridgeUtils.payTo(this, model, callback, handler);
                finish();
            } else {
                ManagerPyPasswordUtil.getInstance().isPasswordSet(this, model, true, true);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those from onEventMainThread and pay(), uses no enter animation
        // and push_bottom_out as the exit animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayState state) {
        // Only statuses 1 and 6 close the screen; any other PayState status is ignored.
        if (state.status == 1) {
            finish();
        } else if (state.status == 6) {
            finish();
        }
    }

    public void paySuccess() {
        // Success and failure reuse the app name and icon views; the drawable is set as the
        // background, so the icon loaded into iv_image in onCreate may still be drawn over it.
        tv_appname.setText(getString(R.string.pay_paysuccess));
        iv_image.setBackgroundResource(R.drawable.pay_paysuccess);
    }

    public void payFail() {
        tv_appname.setText(getString(R.string.pay_payfail));
        iv_image.setBackgroundResource(R.drawable.pay_fail);
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyPart, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(point);
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering PayState events to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onSuccess(ArrayList result) {

    }

    @Override
    public void onFailure(Exception error, String msg, int errorNo) {

    }

    /**
     * Acts only when payWeiXinBack or payHalf is set; the loading dialog appears only for
     * payWeiXinBack, and unlike onCreate this path closes the screen after opening the pay dialog.
     */
    public void nopasswordPay() {
        if (model.payWeiXinBack || model.payHalf) {
            findViewById(R.id.rl_content1).setVisibility(View.GONE);
            if (model.payWeiXinBack) {
                mDialog.setMessage("正在支付");
                showLoadingDialog();
            }
            if (ManagerPyPasswordUtil.getInstance().isSetPassword(this)) {
                PayBridgeUtils.startPayDialog(this, model);
                finish();
            } else {
                PayDataProcess.getInstance().checkByPayKeyAndPay(this, model, handler);
            }
        }
    }
}
