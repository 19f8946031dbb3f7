/*
 * Drives the order confirmation and payment screen: it works out what the user has to pay, asks
 * the server for a prepay order, starts a WeChat payment and routes the user to the next screen
 * once payment is confirmed. initData picks one of two modes. With a billId it loads a charge bill
 * from the server; otherwise it reads the service type, price and coupon from intent extras. A
 * coupon and a health bean balance are then fetched one after the other, and both feed
 * getRealPayment. Payment results arrive as a PaySuccessEvent or a broadcast, and lead to order or
 * charge bill lookups that may be retried through the handler. orderId and method are static, so
 * they keep their value across instances of the screen.
 */
package com.bellalia.patientcircle.ui.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.UpgradeInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.ChargeBillResponse;
import com.bellalia.patientcircle.entity.DoctorOrderDetailResponse;
import com.bellalia.patientcircle.entity.DoctorOrderDetailVo;
import com.bellalia.patientcircle.entity.MemberPayBundle;
import com.bellalia.patientcircle.entity.PrepayResponse;
import com.bellalia.patientcircle.entity.UnionPayMemberResponse;
import com.bellalia.patientcircle.event.HealthCareExtraServiceBuyEvent;
import com.bellalia.patientcircle.event.PaySuccessEvent;
import com.bellalia.patientcircle.http.bean.HealthyBeanRMBResponse;
import com.bellalia.patientcircle.http.bean.OneCanUseCouponResponse;
import com.bellalia.patientcircle.ui.ChoosePatientActivity;
import com.bellalia.patientcircle.ui.HealthCareDetailActivity;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.pay.MemberPayActivity;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.OrderUtil;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;
import com.bellalia.patientcircle.utils.TimeUtils;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.patientcircle.widget.dialog.ChooseCouponDialog;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.servicespack.patient.activity.PServicePackDetailActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import bellalia.aspectjx.track.TrackProcessKt;

import java.text.DecimalFormat;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The five route keys below are compared with the static method field in authVIPResult to pick
     * where a paid VIP purchase goes next.
     */
    public static final String VIP_HEALTH_PLAN = "authBuyHealthPlan";
    public static final String VIP_MEMBER_CENTER_MAIN = "authBuyCenterMain";
    public static final String VIP_MEMBER_CENTER_HOME = "authBuyCenterHome";
    public static final String VIP_COMMUNITY_DETAIL = "articleDetail";  // 健康圈文章，详情跳转
    public static final String VIP_ORDER_LIST = "authBuyOrderList";

    private TextView priceThruTv;

    /**
     * 支付方式微信支付
     */
    private String payType = "1";

    private RelativeLayout mWeixinPayLayout;
    private CheckBox mRadioWeixin;

    /**
     * Static, so it outlives this instance. It is set from the intent extra or from a charge bill
     * response, and it is read by the prepay, order detail, charge bill and member requests and by
     * the retry handler.
     */
    public static String orderId;
    /**
     * 1.图文咨询/2.关怀计划/6.定制方案/7.增值服务包/3.Vip（ 健康管家VIP）
     */
    private int mServiceName;
    private String description;

    /**
     * 订单详情、收费单详情轮询次数
     */
    private int mCycleRequestCount = 1;
    /**
     * Message codes for the delayed retries run by handler: the first repeats the order detail
     * request, the second repeats the charge bill lookup by order id.
     */
    public static final int MSG_CYCLE_REQUEST = 1001;
    public static final int MSG_BILL_DETAIL = 1002;
    private String billId;
    private int extType;

    private TextView mPriceText;
    private TextView mDespText;
    private TextView mDoctorName;
    private TextView mBuyTxt;
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    private View mHealthBeanLayout;
    private TextView mHealthBeanText;
    private Switch mRadioHealthBean;
    /**
     * Number of health beans the server says can be spent on this order. It is sent as healthybean
     * in the prepay request only while the switch is on.
     */
    private int mNeedPayHealthyBean;
    private TextView mNeedPayPriceText;
    private TextView tv_title;
    /**
     * Order price in cents, as the /100 formatting elsewhere shows. It comes from the price extra,
     * or from totalAmount in charge bill mode, and zero means nothing has to be paid.
     */
    private int mOrderPrice;

    private boolean isBuyAgainFromIM;

    private TextView payOrderTimeTv;

    /**
     * Static route key read by authVIPResult. It is never assigned in this class; a value that
     * matches none of the route constants makes the screen just finish.
     */
    public static String method;
    private TextView couponTv;
    private TextView couponTypeTv;
    private RelativeLayout couponLayout;
    private CouponInfo couponInfo;
    private ChooseCouponDialog chooseCouponDialog;
    /**
     * When true, the coupon passed in the intent is fixed: tapping the coupon row only shows a
     * toast, and no coupon is requested from the server.
     */
    private boolean isLockCoupon;
    private String doctorId;
    private String unionId;
    /**
     * Cents that the health beans take off the price. getRealPayment subtracts it only while the
     * switch is on.
     */
    private int deductionPriceHealthBean = 0;

    /**
     * Must run before initData, which writes into these views, so every lookup happens here first.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("确认订单");
        mRadioWeixin = (CheckBox) findViewById(R.id.radio_weixin);
        mWeixinPayLayout = (RelativeLayout) findViewById(R.id.weixin_ray);
        mPriceText = (TextView) findViewById(R.id.price);
        mDespText = (TextView) findViewById(R.id.desp);
        mDoctorName = (TextView) findViewById(R.id.doctor_name);
        mBuyTxt = (TextView) findViewById(R.id.buy_txt);
        mHealthBeanLayout = findViewById(R.id.health_bean_layout);
        mHealthBeanText = (TextView) findViewById(R.id.health_bean_text);
        mRadioHealthBean = (Switch) findViewById(R.id.radio_health_bean);
        mNeedPayPriceText = (TextView) findViewById(R.id.pay_price_text);
        couponTv = findViewById(R.id.tv_coupon);
        couponLayout = findViewById(R.id.rl_coupon);
        couponTypeTv = findViewById(R.id.coupon_type);
        priceThruTv = findViewById(R.id.price_thru);
        //对文本加删除线
        priceThruTv.getPaint().setFlags(priceThruTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        payOrderTimeTv = findViewById(R.id.pay_order_time_tv);
    }

    /**
     * The auto-close countdown stays hidden until the first order detail response reports time
     * left.
     */
    private void setupView() {
        payOrderTimeTv.setVisibility(View.GONE);
    }

    /**
     * Runs after initData, so the zero-price check sees the price read from the extras. In charge
     * bill mode the price only arrives later, from the server.
     */
    private void setListener() {
        mBuyTxt.setOnClickListener(this);
        mRadioHealthBean.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayMap<Object, Object> map = new ArrayMap<>();
                map.put("serviceType", mServiceName + "");
                TrackProcessKt.trackInfo("确认订单页", "健康豆开关", this.getClass().getName(), JSON.toJSONString(map));
                // Recalculates the payable label on each toggle. At zero price the label stays at
                // the fixed ¥0.00 that initData sets.
                if (mOrderPrice > 0) mNeedPayPriceText.setText(getRealPayment());
            }
        });

        // A free order keeps its click listener, but the disabled row cannot be tapped to open the
        // coupon dialog.
        if (mOrderPrice == 0) {
            couponLayout.setEnabled(false);
        }
        couponLayout.setOnClickListener(this);
    }

    /**
     * Order of steps: start from the order price, apply the coupon, then take off the health bean
     * deduction if the switch is on. A coupon of type 1 replaces the price with its own value; any
     * other type subtracts its value. Example: price 5000, type 2 coupon of 1000, beans on with
     * deduction 500 gives 5000 - 1000 - 500 = 3500. A result below zero is shown as 0.
     */
    private String getRealPayment() {
        boolean productHasCoupon = couponInfo != null;
        boolean healthBeanChecked = mRadioHealthBean.isChecked();
        int payment = mOrderPrice;
        if (productHasCoupon) {
            int couponValue = MiscUitl.parseInt(couponInfo.price, 0);
            if (couponInfo.couponType == 1) {
                payment = couponValue;
            } else {
                payment = payment - couponValue;
            }
        }
        if (healthBeanChecked) payment -= deductionPriceHealthBean;
        return "¥" + CommonUtils.getNormalMoney(payment >= 0 ? payment + "" : "0");
    }

    /**
     * Chooses the mode. A non-empty billId means a charge bill whose amount and orderId come from
     * the server; otherwise the service type, name, description and price come from extras.
     */
    private void initData() {
        Intent intentData = getIntent();
        billId = intentData.getStringExtra("billId");
        extType = intentData.getIntExtra("extType", -1);
        isBuyAgainFromIM = intentData.getBooleanExtra("isBuyAgainFromIM", false);
        couponInfo = (CouponInfo) intentData.getSerializableExtra("couponInfo");
        isLockCoupon = intentData.getBooleanExtra("isLockCoupon", false);
        doctorId = intentData.getStringExtra("doctorId");
        unionId = intentData.getStringExtra("unionId");
        if (!TextUtils.isEmpty(billId)) {
            // 支付传过来的收费单
            tv_title.setText("支付费用");
            requestChargeBillDetailByBillId(billId);
        } else {
            String name = intentData.getStringExtra("name");
            mServiceName = intentData.getIntExtra("serviceName", 0);
            description = intentData.getStringExtra("desp");
            mOrderPrice = intentData.getIntExtra("price", 0);

            // The desp extra, when present, replaces the default text for the service type below.
            // Types without a branch, such as 7, show only that extra.
            if (!TextUtils.isEmpty(name)) {
                mDoctorName.setText(name);
            } else {
                mDoctorName.setVisibility(View.GONE);
            }
            if (mServiceName == 3) {
                if (!TextUtils.isEmpty(description)) {
                    mDespText.setText(description);
                } else {
                    mDespText.setText("购买VIP");
                }
            } else if (mServiceName == 1) {
                mDespText.setText("图文咨询");
            } else if (mServiceName == 2) {
                mDespText.setText("健康关怀计划");
            } else if (mServiceName == 6) {
                mDespText.setText("购买定制诊疗方案");
            } else if (mServiceName == 9) {
                mDespText.setText(R.string.common_continue_medicine);
            }
            if (!TextUtils.isEmpty(description)) {
                mDespText.setText(description);
            }
            mPriceText.setText("¥" + CommonUtils.getShowZeroMoney(mOrderPrice + ""));

            String healthyBean = intentData.getStringExtra("healthybean");
            int deduction = intentData.getIntExtra("deduction", -1);

            // Priced orders work out coupon and beans. With a locked coupon, the health bean
            // extras are used when present, so no bean request is made. Without a lock,
            // requestCoupon fetches a coupon, and its callback then loads the bean balance.
            if (mOrderPrice > 0) {
                if (isLockCoupon) {
                    fillCouponLayout(false);

                    // A missing or "0" healthybean extra triggers a server lookup on the amount
                    // left after the coupon. Example: price 3000 with a type 2 coupon of 500 asks
                    // about 2500.
                    if (TextUtils.isEmpty(healthyBean) || "0".equals(healthyBean)) {
                        if (couponInfo != null) {
                            int deductionPriceCoupon = getDeductionPriceHealthBean(couponInfo);
                            getHealthyBeanBalance(deductionPriceCoupon);
                        } else getHealthyBeanBalance(mOrderPrice);//调取健康豆抵扣接口 获取信息 (价格从服务价格中获取)
                    } else {
                        // Values handed over by the caller are used as they are. deduction
                        // defaults to -1 when the extra is absent.
                        mNeedPayHealthyBean = CommonUtils.parseInt(healthyBean);
                        deductionPriceHealthBean = deduction;
                        sumHealthBeanDeduction(deduction);
                    }
                } else {
                    requestCoupon(doctorId, unionId, mServiceName);
                }
            } else {
                // Free order: the coupon is cleared and the coupon and bean parts are turned off,
                // so neither can change the zero payable amount.
                couponInfo = null;
                mNeedPayPriceText.setText("¥0.00");
                couponTv.setTextColor(getResources().getColor(R.color.color_999999));
                couponTv.setText("无可用");
                couponTypeTv.setVisibility(View.GONE);
                priceThruTv.setVisibility(View.GONE);
                mNeedPayHealthyBean = 0;
                deductionPriceHealthBean = 0;
                mHealthBeanText.setText(R.string.tip_no_need_health_bean);
                mRadioHealthBean.setVisibility(View.INVISIBLE);

            }
            // Only replaces the static orderId when the extra is present; otherwise the value from
            // an earlier instance stays.
            if (intentData.getStringExtra("orderId") != null) {
                orderId = getIntent().getStringExtra("orderId");
            }
        }
    }

    /**
     * Returns the amount in cents that is still left to pay after the coupon, which is the amount
     * health beans may cover. A type 1 coupon yields its own value; any other type yields price
     * minus the coupon value. It can go negative, and getHealthyBeanBalance treats that as nothing
     * to cover.
     */
    private int getDeductionPriceHealthBean(CouponInfo couponInfo) {
        if (couponInfo == null) return 0;
        int deductionPriceCoupon = MiscUitl.parseInt(couponInfo.price, 0);
        int deductionPriceHealthBean;
        if (couponInfo.couponType == 1) {
            deductionPriceHealthBean = deductionPriceCoupon;
        } else {
            deductionPriceHealthBean = mOrderPrice - deductionPriceCoupon;
        }
        return deductionPriceHealthBean;
    }

    /**
     * A zero or negative amount hides the switch without calling the server. Otherwise the server
     * answers with the bean count (healthBean) and the cents it covers (rmb) for that amount, and
     * the labels are then refreshed.
     */
    private void getHealthyBeanBalance(int deductionPriceCoupon) {
        if (deductionPriceCoupon <= 0) {//什么都不能抵扣
            mNeedPayHealthyBean = 0;
            deductionPriceHealthBean = 0;
            mHealthBeanText.setText(R.string.tip_no_need_health_bean);
            mRadioHealthBean.setVisibility(View.INVISIBLE);
        } else {
            ProgressDialogUtil.show(mDialog);
            QuiclyHttpUtils.createMap()
                    .put("amount", deductionPriceCoupon)
                    .get().request("/healthybeans/deduction", HealthyBeanRMBResponse.class, new QuiclyHttpUtils.Callback<HealthyBeanRMBResponse>() {
                @Override
                public void call(boolean success, HealthyBeanRMBResponse data, String message) {
                    ProgressDialogUtil.dismiss(mDialog);
                    // Stays 0 when the response carries no data, so the label then shows a zero
                    // deduction.
                    int healthDeductionCoupon = 0;
                    if (data != null && data.data != null) {
                        mNeedPayHealthyBean = CommonUtils.parseInt(data.data.healthBean);
                        healthDeductionCoupon = CommonUtils.parseInt(data.data.rmb);
                        deductionPriceHealthBean = healthDeductionCoupon;
                    }
                    sumHealthBeanDeduction(healthDeductionCoupon);
                }
            });
        }
    }

    /**
     * Refreshes the payable amount, then the bean label. Example: a deduction of 350 cents is
     * shown as 3.50. A bean count of 0 hides the switch.
     */
    private void sumHealthBeanDeduction(int healthDeduction) {
        mNeedPayPriceText.setText(getRealPayment());
        if (mNeedPayHealthyBean == 0) {
            mHealthBeanText.setText("可用0个健康豆抵扣0元");
            mRadioHealthBean.setVisibility(View.INVISIBLE);
        } else {
            mRadioHealthBean.setVisibility(View.VISIBLE);
            mHealthBeanText.setText("可用" + mNeedPayHealthyBean + "个健康豆抵扣" +
                    mDecimalFormat.format(healthDeduction / 100.f) + "元");
        }
    }

    /**
     * 请求支付
     */
    private void createPreOrder(String payType) {
        // Sends the order, the pay type, the selected coupon record and the bean count when the
        // switch is on, or 0 otherwise. The server either answers noPay or returns WeChat prepay
        // fields.
        ProgressDialogUtil.show(mDialog);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", payType);
        if (couponInfo != null) {
            params.put("couponRecordId", couponInfo.id);
        }
        if (mRadioHealthBean.isChecked()) {
            params.put("healthybean", mNeedPayHealthyBean);
        } else {
            params.put("healthybean", 0);
        }
        QuiclyHttpUtils.createMap(params).post().request(Constants.CREATE_PRE_ORDER, PrepayResponse.class,
                new QuiclyHttpUtils.Callback<PrepayResponse>() {

                    @Override
                    public void call(boolean success, PrepayResponse data, String message) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (success) {

                            // The purchase is recorded once the prepay succeeds, before the noPay
                            // check, so free orders are recorded too.
                            addBehaviorBury();
                            // 无需支付
                            if (data.data.noPay) {
                                if(!TextUtils.isEmpty(billId)){
                                    finish();
                                }else{
                                    if (mServiceName == 7) {
                                        EventBus.getDefault().post(new HealthCareExtraServiceBuyEvent(extType));
                                    } else {
                                        requestOrderDetail(false, true);
                                    }
                                }
                                return;
                            }
                            try {
                                // Builds the WeChat pay request from the prepay fields. Only
                                // payType "1" gets this far, because onClick always passes "1".
                                if ("1".equals(payType)) {// 微信支付方式
                                    PrepayResponse.Prepay info = data.data;
                                    PayReq req = new PayReq();
                                    req.appId = info.appid;
                                    req.partnerId = info.partnerid;
                                    req.prepayId = info.prepayid;
                                    req.packageValue = "Sign=WXPay";
                                    req.nonceStr = info.noncestr;
                                    req.timeStamp = info.timestamp;
                                    req.sign = info.sign;
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
                                    msgApi.registerApp("YOUR_WX_APP_ID");
                                    // If WeChat is missing or does not support the API, only a
                                    // toast appears and the order stays unpaid. The result of a
                                    // payment that does start is handled in onEventMainThread.
                                    boolean isRegister = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
                                    if (isRegister) {
                                        msgApi.sendReq(req);
                                    } else {
                                        ToastUtil.showToast(BuyActivity.this, "未安装微信");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, data.getResultMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });
    }

    /**
     * 行为埋点
     */
    private void addBehaviorBury() {
        // Copies the caller's buryingJson map, adds orderId and the service type as sourceId, and
        // records it. Any exception, such as a failed cast, is only printed, so payment goes on.
        try {
            if (getIntent().hasExtra("buryingJson")) {
                HashMap<String, String> paramsBox = (HashMap<String, String>) getIntent().getSerializableExtra("buryingJson");
                if (paramsBox != null) {
                    paramsBox.put("orderId", orderId);
                    paramsBox.put("sourceId", String.valueOf(mServiceName));
                    BehaviorRecord.addRecord("yyq_service", "service_buy", 1, JSONObject.toJSONString(paramsBox));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLeftClick(View v) {
        onBackPressed();
    }

    public void onRightClick(View v) {
    }

    public void onRightImgClick(View v) {
    }

    /**
     * Pay button: a coupon whose type is neither 1 nor 2 triggers the upgrade prompt instead of
     * payment. Coupon row: opens the chooser unless the coupon is locked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy_txt) {
            if (couponInfo != null && 1 != couponInfo.couponType && 2 != couponInfo.couponType) {
                requestUpdateInfo();
                return;
            }
            payType = "1";
            createPreOrder(payType);
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("serviceType", mServiceName + "");
            TrackProcessKt.trackInfo(v, "确认订单页", "确认支付", map);
        } else if (id == R.id.rl_coupon) {
            ArrayMap<String, String> map3 = new ArrayMap<>();
            map3.put("serviceType", mServiceName + "");
            TrackProcessKt.trackInfo(v, "确认订单页", "优惠券", map3);
            if (isLockCoupon) {
                ToastUtil.showToast(this, "优惠券已锁定，暂不可修改。");
            } else {
                // The dialog is built once and reused. Its listener stores the pick, which may be
                // null for no coupon, redraws the coupon row and reloads the bean balance for the
                // new amount left to pay.
                if (chooseCouponDialog == null) {
                    chooseCouponDialog = new ChooseCouponDialog(this);
                    chooseCouponDialog.setChooseCouponListener(new Function1<CouponInfo, Unit>() {
                        @Override
                        public Unit invoke(CouponInfo couponInfo) {
                            chooseCouponDialog.dismiss();
                            BuyActivity.this.couponInfo = couponInfo;
                            fillCouponLayout(true);
                            if (couponInfo != null) {
                                int deductionPriceCoupon = getDeductionPriceHealthBean(couponInfo);
                                getHealthyBeanBalance(deductionPriceCoupon);
                            } else getHealthyBeanBalance(mOrderPrice);
                            return null;
                        }
                    });
                }
                // Passes the current coupon record id, or an empty string, when the dialog opens.
                String couponRecordId = couponInfo != null ? couponInfo.id : "";
                chooseCouponDialog.setData(unionId, doctorId, mServiceName, couponRecordId);
            }
        }
    }

    /**
     * Fetches upgrade info and shows a suggest-upgrade dialog. A null body or a failure does
     * nothing, so the order stays unpaid.
     */
    private void requestUpdateInfo() {
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                .setUrl(UnionConstants.GET_UPGRADE_INFO)
                .setMethod("GET"), new NormalResponseCallback<UpgradeInfo>() {
            @Override
            public void onSuccessful(String msg, UpgradeInfo data) {
                if (data == null) return;
                //提示升级dialog
                CommonUiTools.sugesstUpgradeDialog(BuyActivity.this, data.info, data.downloadUrl);
            }

            @Override
            public void onFailure(int code, String msg, String responseString, ResponseBean<UpgradeInfo> responseBean) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Has two modes. With needDismissLoading it only shows the payment countdown; onCreate uses it
     * this way. Without it, it runs after payment and routes the user on. showLoading is false for
     * handler retries, because the dialog is still showing from the first call.
     */
    private void requestOrderDetail(final boolean needDismissLoading, final boolean showLoading) {
        if (showLoading) {
            ProgressDialogUtil.show(mDialog);
        }
        Logger.i("wang", " requestOrderDetail exe ==== ");
        String url = Constants.PATIENT_ORDER_DETAIL;
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        QuiclyHttpUtils.createMap(params).get().request(url, DoctorOrderDetailResponse.class, new QuiclyHttpUtils.Callback<DoctorOrderDetailResponse>() {

            @Override
            public void call(boolean success, final DoctorOrderDetailResponse data, String message) {
                Logger.i("wang", "order detail ==== " + message);
                if (needDismissLoading) {
                    long timeLeft = 0;
                    if (success && data != null) {
                        // payDeadline is parsed as epoch milliseconds. Example: a deadline 600000
                        // ms from now gives timeLeft 600000 and shows the countdown; an unparsable
                        // or past deadline hides it.
                        long payDeadline = MiscUitl.parseLong(data.data.payDeadline, 0);
                        long current = System.currentTimeMillis();
                        timeLeft = payDeadline - current;
                    }
                    LogUtils.d("timeLeft:" + timeLeft);
                    if (timeLeft > 0) {
                        payOrderTimeTv.setVisibility(View.VISIBLE);
                        payOrderTimeTv.setText(context.getString(R.string.tip_format_auto_close_time, TimeUtils.getLeftHourMini(timeLeft)));
                    } else payOrderTimeTv.setVisibility(View.GONE);
                    ProgressDialogUtil.dismiss(mDialog);
                    return;
                }
                if (!success) {
                    ProgressDialogUtil.dismiss(mDialog);
                    QuiclyHttpUtils.toast(BuyActivity.this, data);
                    return;
                }
                if (null != data) {
                    DoctorOrderDetailVo order = data.data;
                    Logger.i("wang", "im group id is  ==== " + order.imGroupId);
                    // VIP orders end here and continue to the member result routing.
                    if (mServiceName == 3) {// VIP特权
                        ProgressDialogUtil.dismiss(mDialog);
                        unionPayMember(true);
                        return;
                    }
                    // A custom plan bought outside the IM repurchase flow goes to the success
                    // page. Other types go to the IM group once the server reports one.
                    if (mServiceName == 6 && !isBuyAgainFromIM) {
                        MemberPayBundle bundle = new MemberPayBundle();
                        bundle.titleStr = "定制诊疗方案支付";
                        bundle.orderInfo = "订单编号：" + order.number;
                        bundle.subtitle = "您的定制诊疗方案已购买成功，点击详情-定制诊疗方案，开始享受医生服务";
                        bundle.leftBtnTag = 1;
                        bundle.rightBtnTag = 3;
                        bundle.isSuccess = true;
                        bundle.orderId = order.id;
                        MemberPayActivity.jump(BuyActivity.this, bundle);
                        finish();
                    } else {
                        boolean is = !TextUtils.isEmpty(order.imGroupId);
                        if (is) {
                            Toast.makeText(BuyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            if (mServiceName == 1 || mServiceName == 2 || mServiceName == 6 || mServiceName == 9) {
                                OrderUtil.goToIMForBuySuccess(BuyActivity.this, order.imGroupId, true, true);
                            }
                        } else {
                            // Only free orders poll for a missing IM group. mCycleRequestCount
                            // starts at 1 and the handler raises it before each repeat, so the
                            // calls run with counts 1, 2 and 3. The third falls through to the
                            // order detail page.
                            if (mOrderPrice == 0 && mCycleRequestCount < 3) {
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_CYCLE_REQUEST;
                                Bundle b = new Bundle();
                                b.putString("orderId", orderId);
                                msg.setData(b);
                                handler.sendMessageDelayed(msg, 1500);
                            } else {
                                Intent mIntent = new Intent(BuyActivity.this, OrderInfoDetailActivity.class);
                                mIntent.putExtra("orderId", order.id);
                                BuyActivity.this.startActivity(mIntent);
                                // Opens order detail and brings MainActivity forward through the
                                // app's activity manager.
                                AppManager.getAppManager().showActivity(MainActivity.class);
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        AppManager.getAppManager().removeUpActivity(BuyActivity.class);
        boolean success = (event.errCode == 0);
        if (success) {
            if (mServiceName == 7) {
                EventBus.getDefault().post(new HealthCareExtraServiceBuyEvent(extType));
            } else if (mServiceName == 5) {//收费单跳转IM
                requestChargeBillDetail(orderId);
            } else {
                if(!TextUtils.isEmpty(billId)){
                    finish();
                }else{
                    requestOrderDetail(false, true);
                }
            }
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查询收费单详情
     */
    private void requestChargeBillDetail(final String orderId) {
        showDilog();
        // The order id is appended to the URL path. On success with a gid the user goes to that IM
        // group.
        String url = Constants.GET_CHARGE_BILL_DETAIL_BY_ORDER_ID + orderId;
        QuiclyHttpUtils.createMap().get().request(url, ChargeBillResponse.class, new QuiclyHttpUtils.Callback<ChargeBillResponse>() {
            @Override
            public void call(boolean success, ChargeBillResponse data, String message) {
                if (data == null || data.data == null || TextUtils.isEmpty(data.data.gid)) {
                    // The group id can lag behind payment: retried every 1.5 s, at most twice, as
                    // for orders. After that the order detail page opens instead.
                    if (mCycleRequestCount < 3) {
                        Message msg2 = handler.obtainMessage();
                        msg2.what = MSG_BILL_DETAIL;
                        Bundle b = new Bundle();
                        // Reads the static orderId rather than the parameter; both come from the
                        // same static field when called from this class.
                        b.putString("orderId", BuyActivity.orderId);
                        msg2.setData(b);
                        handler.sendMessageDelayed(msg2, 1500);
                    } else {
                        dismissDialog();
                        Intent mIntent = new Intent(BuyActivity.this, OrderInfoDetailActivity.class);
                        mIntent.putExtra("orderId", orderId);
                        BuyActivity.this.startActivity(mIntent);
                        AppManager.getAppManager().showActivity(MainActivity.class);
                    }
                } else {
                    dismissDialog();
                    OrderUtil.goToIMFromOrderDetail(BuyActivity.this, data.data.gid);
                }

            }
        });
    }

    /**
     * 查询收费单详情
     */
    private void requestChargeBillDetailByBillId(final String billId) {
        // Charge bill mode: the bill sets the price, the displayed amounts and the static orderId.
        // Beans are then loaded on the full amount, and no coupon is requested in this mode.
        showDilog();
        String url = Constants.GET_CHARGE_BILL_DETAIL_BY_BILL_ID + billId;
        QuiclyHttpUtils.createMap().get().request(url, ChargeBillResponse.class, new QuiclyHttpUtils.Callback<ChargeBillResponse>() {
            @Override
            public void call(boolean success, ChargeBillResponse data, String message) {
                dismissDialog();
                if (success) {
                    // A failed response does nothing here, so the labels keep their layout
                    // defaults.
                    mOrderPrice = data.data.totalAmount;
                    mPriceText.setText("¥" + mDecimalFormat.format(mOrderPrice / 100.f));
                    mNeedPayPriceText.setText("¥" + mDecimalFormat.format(mOrderPrice / 100.f));
                    mDespText.setText("收费单");
                    orderId = data.data.orderId;
                    getHealthyBeanBalance(mOrderPrice);//调取健康豆抵扣接口 获取信息
                }
            }
        });
    }

    /**
     * pass is true only when the server returns a membership record for this pay order; a failed
     * call counts as not passed.
     */
    private void unionPayMember(final boolean paySuccess) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("payOrderId", orderId);
        QuiclyHttpUtils.createMap(params).get().request("/member-manage/unionPayMember/getByPayOrderId", UnionPayMemberResponse.class, new QuiclyHttpUtils.Callback<UnionPayMemberResponse>() {

            @Override
            public void call(boolean success, UnionPayMemberResponse data, String message) {
                boolean pass = data != null && data.data != null;
                authVIPResult(paySuccess, pass);
            }

        });
    }

    /**
     * Picks the next screen from method. CLEAR_TOP with SINGLE_TOP reuses an existing instance of
     * the target and removes the activities above it. The tip reads "paid" when pass is true and
     * "paid, waiting for review" otherwise. The bundle is used only on the order list path when
     * not passed.
     */
    private void authVIPResult(boolean paySuccess, boolean pass) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("pay_success", paySuccess);
        String tip = (pass ? "支付成功" : "支付成功，等待审核");
        intent.putExtra("success_text", tip);
        MemberPayBundle bundle = new MemberPayBundle();
        bundle.titleStr = "会员支付";
        bundle.successTip = tip;
        bundle.isSuccess = true;

        if (VIP_HEALTH_PLAN.equals(method)) {
            intent.setClass(this, ChoosePatientActivity.class);
            startActivity(intent);
        } else if (VIP_MEMBER_CENTER_MAIN.equals(method)) {
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        } else if (VIP_ORDER_LIST.equals(method)) {
            if (pass) {
                intent.setClass(this, MyOrderActivity.class);
                startActivity(intent);
            } else {
                bundle.leftBtnTag = 1;
                bundle.rightBtnTag = 0;
                MemberPayActivity.jump(this, bundle);
            }
        } else if (VIP_COMMUNITY_DETAIL.equals(method)) {
            intent.setClass(this, ArticleActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The EventBus registration and the broadcast receiver are undone in onDestroy.
        // requestOrderDetail runs after initData, so it uses the orderId set from the extras.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.pay_select_layout);
        initView();
        initData();
        setupView();
        setListener();
        requestOrderDetail(true, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.receive.pay.textsuccess");
        registerReceiver(hasMessageReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("wang", "onResume exe ==== ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(hasMessageReceiver);
        // Drops pending retries, so no order or bill request runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 接收支付成功的广播
     */
    BroadcastReceiver hasMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with an action closes the screen with RESULT_OK, but only for
            // image-and-text consultation orders (type 1). Other types ignore it.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (mServiceName == 1) {
                Intent intent2 = new Intent();
                BuyActivity.this.setResult(Activity.RESULT_OK, intent2);
                finish();
            }
        }
    };

    /**
     * Runs the delayed retries queued by requestOrderDetail and requestChargeBillDetail. The
     * counter is raised before each retry so that the limit holds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handler is built without a Looper, so it runs on the thread that creates the
            // activity, where the views may be touched.
            if (msg.what == MSG_CYCLE_REQUEST) {// 轮询
                mCycleRequestCount++;
                requestOrderDetail(false, false);
            } else if (msg.what == MSG_BILL_DETAIL) {// 轮询
                mCycleRequestCount++;
                requestChargeBillDetail(orderId);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Types 1, 2, 6 and 9 ask for confirmation before leaving. Any other type closes at once.
        if (mServiceName == 1 || mServiceName == 2 || mServiceName == 6 || mServiceName == 9) {
            leaveDialog();
        } else {
            finish();
        }
    }

    private void leaveDialog() {
        // The positive button dismisses and runs leave; onDismiss only closes the dialog, so
        // payment can go on.
        CustomDialog.Builder builder = new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                leave();
            }
        });
        builder.setMessage(R.string.tip_auto_cancel_order_2)
                .setPositive("确认离开")
                .setNegative("继续支付")
                .create()
                .show();
    }

    /**
     * Screens opened from an IM repurchase or from order detail just close. Otherwise types 1 and
     * 9 return RESULT_OK, while 2 and 6 bring back their detail screen, and CLEAR_TOP removes this
     * one above it. Any other type does nothing here.
     */
    private void leave() {
        if (isBuyAgainFromIM) {
            finish();
        } else {
            String fromAct = getIntent().getStringExtra("fromAct");
            if (OrderInfoDetailActivity.class.getSimpleName().equals(fromAct)) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (mServiceName == 1 || mServiceName == 9) {
                    setResult(RESULT_OK);
                    finish();
                } else if (mServiceName == 2) {
                    intent.setClass(this, HealthCareDetailActivity.class);
                    startActivity(intent);
                } else if (mServiceName == 6) {
                    intent.setClass(this, PServicePackDetailActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks the server for one usable coupon for this doctor, union and package type. On success
     * the coupon, which may be null, is stored and beans are loaded on the amount left after it.
     * On failure a toast appears and beans are loaded on the full price.
     */
    private void requestCoupon(String doctorId, String unionId, int packType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("unionId", unionId);
        params.put("packType", "" + packType);
        QuiclyHttpUtils.createMap(params).get().request("discount-coupon/couponRecord/getOneCanUseCoupon", OneCanUseCouponResponse.class,
                new QuiclyHttpUtils.Callback<OneCanUseCouponResponse>() {
                    @Override
                    public void call(boolean success, OneCanUseCouponResponse data, String message) {
                        if (success) {
                            couponInfo = data.data;
                            fillCouponLayout(false);
                            if (couponInfo != null) {
                                int deductionPriceCoupon = getDeductionPriceHealthBean(couponInfo);
                                getHealthyBeanBalance(deductionPriceCoupon);
                            } else getHealthyBeanBalance(mOrderPrice);
                        } else {
                            QuiclyHttpUtils.toast(BuyActivity.this, data);
                            getHealthyBeanBalance(mOrderPrice);
                        }
                    }
                });
    }

    /**
     * isNoUseCoupon tells apart a user who chose no coupon ("not used") from no coupon being
     * available ("none available"). With a coupon, the original price is struck through and the
     * price label shows the amount after the coupon, clamped at 0.
     */
    private void fillCouponLayout(boolean isNoUseCoupon) {
        int deductionPrice;
        if (couponInfo != null) {
            couponTv.setTextColor(getResources().getColor(R.color.color_FF6B46));
            couponTv.setText(couponInfo.getDisplayCouponInfo(BuyActivity.this));
            couponTypeTv.setText(couponInfo.getCouponTypeName(BuyActivity.this));
            couponTypeTv.setVisibility(View.VISIBLE);

            priceThruTv.setVisibility(View.VISIBLE);
            priceThruTv.setText("¥" + CommonUtils.getShowZeroMoney(mOrderPrice + ""));

            deductionPrice = MiscUitl.parseInt(couponInfo.price, 0);
            if (couponInfo.couponType != 1) {
                deductionPrice = mOrderPrice - deductionPrice;
            }
            if (deductionPrice <= 0) {
                deductionPrice = 0;
            }
            mPriceText.setText("¥" + CommonUtils.getShowZeroMoney(deductionPrice + ""));
        } else {
            couponTv.setTextColor(getResources().getColor(R.color.color_999999));
            if (isNoUseCoupon) couponTv.setText("未使用");
            else couponTv.setText("无可用");
            couponTypeTv.setVisibility(View.GONE);

            priceThruTv.setVisibility(View.GONE);

            mPriceText.setText("¥" + CommonUtils.getShowZeroMoney(mOrderPrice + ""));
        }
        // Refreshed on each call, because the coupon change alters the payable amount even before
        // the bean balance comes back.
        mNeedPayPriceText.setText(getRealPayment());

    }
}
