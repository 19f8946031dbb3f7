/*
 * Sets up a cash-only payment screen. After the base setup it charges the whole fee as cash with
 * zero credit, marks the CASH type, publishes the model to PayBridgeUtils, shows the money view
 * and hides the authorize row. nopasswordPay() runs last, once the model is ready.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.utils.PayBridgeUtils;

public class PayMulWXALIActivity extends BasePayWeiXinAliActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrderPayType_2 = PayBridgeUtils.OrderPayType.CASH.getDecription();
		model.orderPayType = OrderPayType_2;
		model.cashFee = model.feeAmount + "";
		model.creditFee = 0 + ""; 
		PayBridgeUtils.payBridgeModel = model;
		tv_money_weight.setVisibility(View.VISIBLE);
		rl_authorize.setVisibility(View.GONE);
		iscash = true;
		nopasswordPay();
	}
	
	@Override
	public int getLayout() {
		return R.layout.open_layout_mulpay;
	}

}
