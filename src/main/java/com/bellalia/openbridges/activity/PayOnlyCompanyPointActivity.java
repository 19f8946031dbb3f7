/*
 * Sets up a payment paid entirely in company points. It shows the available company balance and
 * reveals the company row while hiding the personal-points row. The full fee goes to credit with
 * zero cash, using the POINT type and choiceCompany set to true. The model is published to
 * PayBridgeUtils before nopasswordPay() runs.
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
 * 仅仅能够使用支持企业币支付
 */
public class PayOnlyCompanyPointActivity extends BasePayWeiXinAliActivity {

	ImageView open_iv_pay_company_select;
	ImageView open_iv_pay_selfp_select;
	/** 可用企业币 */
	TextView open_tv_pay_last;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open_tv_pay_last = (TextView) view.findViewById(R.id.open_tv_pay_last);
		open_iv_pay_company_select = (ImageView) view.findViewById(R.id.open_iv_pay_company_select);
		open_tv_pay_last.setText("可用" + model.leftCompanyPoint + "企业币");
		view.findViewById(R.id.rl_companypay).setVisibility(View.VISIBLE);
		view.findViewById(R.id.open_rl_selfpay).setVisibility(View.GONE);
		// The POINT type is shared with the personal-points screen; choiceCompany is what tells
		// the two apart.
		OrderPayType_2 = PayBridgeUtils.OrderPayType.POINT.getDecription();
		isCompanyPoint = true;
		model.orderPayType = OrderPayType_2;
		model.choiceCompany = true;
		model.cashFee = 0 + "";
		model.creditFee = model.feeAmount + ""; 
		// This reassigns choiceCompany from isCompanyPoint, which is true here, so the value stays
		// the same.
		model.choiceCompany = isCompanyPoint;
		PayBridgeUtils.payBridgeModel = model;
		// isPoint is cleared because this screen marks its choice through isCompanyPoint instead.
		isPoint = false;
		open_iv_pay_company_select.setBackgroundResource(R.drawable.open_maxpay_pointw);
		tv_point_weight.setText("");
		tv_point_weight.setVisibility(View.VISIBLE);
		nopasswordPay();
	}
	
	@Override
	public int getLayout() {
		return R.layout.open_layout_selfcompanypointpay;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Supplies the slide-out exit animation as the activity is destroyed.
		overridePendingTransition(0,R.anim.push_bottom_out);
	}
	
}
