/*
 * Implements the router's patient-circle service. startWxPay copies the server-issued payment
 * fields into a WeChat PayReq and sends it to the WeChat app. goToIM passes straight to OrderUtil,
 * and init does nothing.
 */
package com.bellalia.patientcircle.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.utils.OrderUtil;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.router.patientCircle.services.PatientCircleService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@Route(path = "/service_patient_circle_318662060/service/patientCircle")
public class PatientCircleProvider implements PatientCircleService {

    @Override
    public void startWxPay(Context context, String appid, String partnerid, String prepayid, String packageValue, String nonceStr, String sign, String timestamp) {
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.sign = sign;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // If WeChat is not installed, or the installed version reports no API support, a toast is
        // shown and nothing is sent. BuyActivity.orderId then keeps its earlier value.
        if(!wxApi.isWXAppInstalled()||!wxApi.isWXAppSupportAPI()){
            ToastUtil.showToast(context, "未安装微信");
            return;
        }
        // The stored order id is cleared only when the request is about to be sent.
        BuyActivity.orderId="";
        wxApi.sendReq(request);
        return;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void goToIM(Context mCtx, String customerId) {
        OrderUtil.goToIM(mCtx,customerId);
    }
}
