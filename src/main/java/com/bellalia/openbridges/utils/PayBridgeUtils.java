package com.bellalia.openbridges.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.makejar.OpenBridgeInterface;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.openbridges.activity.PayActivity;
import com.bellalia.openbridges.app.Constants;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.PayState;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The payment a light app asked for (payBridgeModel) and the steps of paying it: the password
 * screen, checking the order, WeChat payment and telling the pay server what WeChat answered.
 * Only an answer of the pay server marks a payment paid.
 */
public class PayBridgeUtils {

    /** The payment in progress. */
    public static PayBridgeModel payBridgeModel = new PayBridgeModel();
    /** Where the light app that asked for the payment hears the result. */
    static OpenBridgeInterface.CallBack callBack;

    /** How an order is paid. */
    public enum OrderPayType {
        POINT(1, "积分支付"), CASH(2, "现金支付"), MIXPAY(3, "混合支付");

        private final int decription;
        private final String name;

        OrderPayType(int decription, String name) {
            this.decription = decription;
            this.name = name;
        }

        public int getDecription() {
            return decription;
        }

        public String getName() {
            return name;
        }
    }

    /** Why a payment failed. */
    public enum PayFailCode {
        ORDER_CANCEL(1001, "订单已取消"),
        ORDER_PRE_CANCEL_(1002, "订单已失效"),
        ORDER_BACK(1003, "已取消支付"),
        NO_EFFECT_ORDER(1004, "订单不存在"),
        HAVE_PAY(1005, "订单已支付"),
        WX_FAIL(1006, "微信支付失败"),
        WX_SUCCESS_POINT_FAIL(1007, "微信支付成功，积分支付失败");

        private final int decription;
        private final String name;

        PayFailCode(int decription, String name) {
            this.decription = decription;
            this.name = name;
        }

        public int getDecription() {
            return decription;
        }

        public String getName() {
            return name;
        }
    }

    /** What the third-party (WeChat) payment answered. */
    public enum ThirdPayStatus {
        PAYSUCCESS(1), PAYFAIL(2);

        private final int decription;

        ThirdPayStatus(int decription) {
            this.decription = decription;
        }

        public int getDecription() {
            return decription;
        }
    }

    /** Told the order as the pay server has it. */
    public interface InterfaceGetBillInfo {
        void getBillInfo(PayBridgeModel model);
    }

    /** A payment with an order pay type (points, cash or both) set by the app. */
    public static boolean isNewPAY(PayBridgeModel model) {
        return model != null && model.orderPayType != 0;
    }

    /** Starts paying model for a light app, which hears the result through callBack. */
    public static void payTo(Activity activity, PayBridgeModel model, OpenBridgeInterface.CallBack callBack,
                             Handler handler) {
        PayBridgeUtils.callBack = callBack;
        startPayDialog(activity, model);
    }

    /** Opens the password screen for model. */
    public static void startPayDialog(Activity activity, PayBridgeModel model) {
        payBridgeModel = model;
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("model", model);
        activity.startActivity(intent);
    }

    /** Asks the pay server for the order of model; getBillInfo gets its status (-1 when unknown). */
    public static void vertifyEffect(Context context, final PayBridgeModel model, final InterfaceGetBillInfo listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        params.put("prePayId", model.prePayId);
        params.put("appId", model.appId);
        new HttpManager<OrderResult>().post(context, Constants.ORDERINFO, OrderResult.class, params,
                new HttpManager.OnHttpListener<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult result) {
                        if (result != null && result.resultCode == 1 && result.data != null) {
                            model.status = result.data.status;
                        } else {
                            model.status = -1;
                            model.resultMsg = result == null ? null : result.resultMsg;
                        }
                        listener.getBillInfo(model);
                    }

                    @Override
                    public void onSuccess(ArrayList<OrderResult> results) {
                    }

                    @Override
                    public void onFailure(Exception e, String msg, int errorNo) {
                        model.status = -1;
                        model.resultMsg = msg;
                        listener.getBillInfo(model);
                    }
                }, false, HttpManager.TYPE_API);
    }

    /**
     * Asks the pay server for the WeChat payment of model and hands it to WeChat, whose answer
     * comes back as a PaySuccessEvent. A failure is posted as PayState 2.
     */
    public static void getWeixinPayInfo(PayBridgeModel model, final Context context, Handler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        params.put("prePayId", model.prePayId);
        params.put("cashFee", model.cashFee);
        new HttpManager<WeixinPayResult>().post(context, Constants.WEIXINPAYINFO, WeixinPayResult.class, params,
                new HttpManager.OnHttpListener<WeixinPayResult>() {
                    @Override
                    public void onSuccess(WeixinPayResult result) {
                        if (result == null || result.resultCode != 1 || result.data == null) {
                            postFail(result == null ? null : result.resultMsg);
                            return;
                        }
                        PayReq req = new PayReq();
                        req.appId = result.data.appid;
                        req.partnerId = result.data.partnerid;
                        req.prepayId = result.data.prepayid;
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = result.data.noncestr;
                        req.timeStamp = result.data.timestamp;
                        req.sign = result.data.sign;
                        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                        api.registerApp(Constants.WeiXinAppID);
                        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                            api.sendReq(req);
                        } else {
                            ToastUtil.showToast(context, "未安装微信");
                            postFail("未安装微信");
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<WeixinPayResult> results) {
                    }

                    @Override
                    public void onFailure(Exception e, String msg, int errorNo) {
                        postFail(msg);
                    }
                }, false, HttpManager.TYPE_API);
    }

    /**
     * Tells the pay server what WeChat answered for prepayId (payBridgeModel.thirdPayStatus). The
     * payment is paid only when the server says so: PayState 1, else PayState 2.
     */
    public static void thirdPayAppNotify(Context context, String prepayId, Handler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        params.put("prePayId", prepayId);
        params.put("thirdPayStatus", String.valueOf(payBridgeModel.thirdPayStatus));
        new HttpManager<Result>().post(context, Constants.THIRDPAYAPPNOTIFY, Result.class, params,
                new HttpManager.OnHttpListener<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result != null && result.resultCode == 1
                                && payBridgeModel.thirdPayStatus == ThirdPayStatus.PAYSUCCESS.getDecription()) {
                            PayState state = new PayState();
                            state.status = 1;
                            EventBus.getDefault().post(state);
                        } else {
                            postFail(result == null ? null : result.resultMsg);
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<Result> results) {
                    }

                    @Override
                    public void onFailure(Exception e, String msg, int errorNo) {
                        postFail(msg);
                    }
                }, false, HttpManager.TYPE_API);
    }

    private static void postFail(String message) {
        if (message != null) {
            payBridgeModel.errormessage = message;
        }
        PayState state = new PayState();
        state.status = 2;
        state.message = message;
        EventBus.getDefault().post(state);
    }

    /** The pay server's order: its status (0 unpaid, 1 paid, 2 paying, 3 none, 4 expired). */
    public static class OrderResult extends Result {
        public PayBridgeModel data;
    }

    /** What WeChat needs to pay an order. */
    public static class WeixinPayResult extends Result {
        public WeixinPayInfo data;
    }

    public static class WeixinPayInfo {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
