/*
 * Receives WeChat payment results and passes them on to the app. onCreate and onNewIntent both
 * hand the current intent to the SDK's handleIntent, which calls back onResp on this activity. For
 * a pay response, onResp wraps the error code and prepay ID in a PaySuccessEvent, posts it on the
 * default EventBus, and closes the activity.
 */
package com.bellalia.dgroupdoctorcompany.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.bellalia.patientcircle.event.PaySuccessEvent;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.activity.PayBaseActivity;
import com.bellalia.openbridges.app.Constants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends PayBaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    String prepayId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_pay_result);
        api = WXAPIFactory.createWXAPI(this, Constants.WeiXinAppID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The event is built and posted for every error code, not only 0, so subscribers have
            // to check the code themselves.
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent(resp.errCode);
            if (resp.errCode == 0) {
                resp.getClass().getName();
            }
            // prepayId is a field, so a response that is not a PayResp sends the value kept from
            // an earlier response on this instance, or null.
            if(resp instanceof PayResp){
                PayResp payResp = (PayResp) resp;
                prepayId = payResp.prepayId;
            }
            paySuccessEvent.prepayId = prepayId;
            EventBus.getDefault().post(paySuccessEvent);
            finish();
        }
    }
}
