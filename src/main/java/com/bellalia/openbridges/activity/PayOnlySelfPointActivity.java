/*
 * Sets up a payment paid entirely in personal points, sharing its layout with the company-points
 * screen. It shows the available points and uses the POINT type with choiceCompany set to false.
 * The full fee goes to credit with zero cash, and the model is published to PayBridgeUtils before
 * nopasswordPay() runs.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.utils.PayBridgeUtils;

/**
 * 仅仅能够使用支持个人积分支付
 */
public class PayOnlySelfPointActivity extends BasePayWeiXinAliActivity {

	ImageView open_iv_pay_selfp_select;
	ImageView open_iv_pay_company_select;
	
	/** 可用积分 */
	TextView open_tv_pay_last_self;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open_tv_pay_last_self = (TextView) view.findViewById(R.id.open_tv_pay_last_self);
		open_tv_pay_last_self.setText("可用" + model.leftPoint + "积分");
		open_iv_pay_selfp_select = (ImageView) view.findViewById(R.id.open_iv_pay_selfp_select);
		open_iv_pay_selfp_select.setBackgroundResource(R.drawable.open_maxpay_pointw);
		OrderPayType_2 = PayBridgeUtils.OrderPayType.POINT.getDecription();
		// isCompanyPoint is set false before it is copied into model.choiceCompany below.
		isCompanyPoint = false;
		model.orderPayType = OrderPayType_2;
		model.choiceCompany = false;
		model.cashFee = 0 + "";
		model.creditFee = model.feeAmount + ""; 
		model.choiceCompany = isCompanyPoint;
		PayBridgeUtils.payBridgeModel = model;
		// Unlike the company screen, this one marks isPoint as true.
		isPoint = true;
		tv_point_weight.setText("");
		tv_point_weight.setVisibility(View.VISIBLE);
		nopasswordPay();
	}
	
	@Override
	public int getLayout() {
		return R.layout.open_layout_selfcompanypointpay;
	}
	
}
