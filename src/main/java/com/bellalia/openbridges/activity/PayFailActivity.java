/*
 * Shows a payment failure screen whose message comes from the shared
 * PayBridgeUtils.payBridgeModel. The screen closes with a slide-down animation when the close icon
 * is tapped.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.utils.PayBridgeUtils;

public class PayFailActivity extends PayBaseActivity {
    TextView tv_openorderfail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_payfailview);
        findViewById(R.id.iv_close_failpay).setOnClickListener(this);
        tv_openorderfail = (TextView) findViewById(R.id.tv_openorderfail);
        // Used when the shared model is null or its error code matches none of the three
        // PayFailCode values checked below.
        String message = "未知错误，请稍后再试";
        if(PayBridgeUtils.payBridgeModel !=null){
            // For these three codes, the message is whatever errormessage the shared model holds.
            if (PayBridgeUtils.payBridgeModel.payErrorCode == PayBridgeUtils.PayFailCode.NO_EFFECT_ORDER.getDecription()){
                message = PayBridgeUtils.payBridgeModel.errormessage;
            }
            if (PayBridgeUtils.payBridgeModel.payErrorCode == PayBridgeUtils.PayFailCode.HAVE_PAY.getDecription()){
                message = PayBridgeUtils.payBridgeModel.errormessage;
            }
            if (PayBridgeUtils.payBridgeModel.payErrorCode == PayBridgeUtils.PayFailCode.ORDER_PRE_CANCEL_.getDecription()){
                message = PayBridgeUtils.payBridgeModel.errormessage;
            }

        }
        tv_openorderfail.setText(message);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if(i == R.id.iv_close_failpay){
            finish();

        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
