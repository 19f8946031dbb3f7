/*
 * Splits an order's fee between cash and points, shows the split, and offers a switch that moves
 * the whole fee to cash. When model.orderPayType is 0, onCreate reads the available points and
 * uses cashStatus and accountType to decide which payment sections appear. It then computes
 * feePoint and feeCash, and move() derives OrderPayType_2 from them. The fees and type are written
 * into model, which is published to PayBridgeUtils.payBridgeModel before nopasswordPay() runs.
 * onClick flips the switch, rewrites the model fees and republishes the model, while the click
 * flag ignores further taps until an animation reports back.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.utils.MDFontsUtils;
import com.bellalia.openbridges.utils.PayBridgeUtils;
import com.bellalia.openbridges.views.CountNumberView;

public class PayMixActivity extends BasePayWeiXinAliActivity {
	ImageView iv_thirdpartfirst_switch;
	LinearLayout ll_open_thirdpay;
	RelativeLayout rl_openpay_thirdpartfirst;
	/**
	 * Number views that animate the cash and point amounts when the switch changes.
	 */
	CountNumberView open_tv_paypointnum, open_tv_paywxnum;
	LinearLayout ll_open_pointpay;

	/**
	 * 积分支付的金额
	 */
int feePoint;
	/**
	 * 开关标志
	 */
	boolean openSwitch = false;
	/**
	 * 开关动画结束前不响应点击
	 */
	boolean click = true;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The split UI is set up only for type 0; any other type skips straight to publishing the
		// model unchanged.
		if(model.orderPayType==0) {
			// Both methods start as available, and the visibility checks below clear whichever is
			// missing.
			iscash = true;
			isPoint = true;
			iv_thirdpartfirst_switch = (ImageView) this.findViewById(R.id.iv_thirdpartfirst_switch);
			iv_thirdpartfirst_switch.setOnClickListener(this);
			open_tv_paypointlast = (TextView) view.findViewById(R.id.open_tv_paypointlast);
			open_tv_paypointnum = (CountNumberView) view.findViewById(R.id.open_tv_paypointnum);
			open_tv_paywxnum = (CountNumberView) view.findViewById(R.id.open_tv_paywxnum);
			ll_open_thirdpay = (LinearLayout) view.findViewById(R.id.ll_open_thirdpay);
			ll_open_pointpay = (LinearLayout) view.findViewById(R.id.ll_open_pointpay);
			findViewById(R.id.open_pay_diliverline1).setVisibility(View.VISIBLE);
			rl_openpay_thirdpartfirst = (RelativeLayout) view.findViewById(R.id.rl_openpay_thirdpartfirst);
			open_tv_paypointlast.setText("可用" + model.leftPoint + "积分");
			// A non-numeric leftPoint is swallowed, leaving the inherited leftPoint value as it
			// was.
			if (!TextUtils.isEmpty(model.leftPoint)) {
				try {
					leftPoint = Integer.parseInt(model.leftPoint);
				} catch (Exception e) { }
			}
			feePoint = leftPoint;
			/*** 确定模块现金支付是否存在 */
			if(model.cashStatus!=null&&model.cashStatus.size()>0) {
				// The cash section shows only when cashStatus is non-null and non-empty; otherwise
				// it is hidden and iscash is cleared.
				ll_open_thirdpay.setVisibility(View.VISIBLE);
			} else {
				ll_open_thirdpay.setVisibility(View.GONE);
				iscash = false;
			}
			/*** 确定模块积分支付是否存在 */
			if(model.accountType!=null&&model.accountType!=null&&model.accountType.contains(1)) {
				// Points are offered only when accountType contains the value 1.
				ll_open_pointpay.setVisibility(View.VISIBLE);
			} else {
				ll_open_pointpay.setVisibility(View.GONE);
				isPoint = false;
			}
			/*** 判断不同类型的第三方支付方式，改变相应的布局 */
			if(iscash&&isPoint) {
				// Points cover as much as they can. With feeAmount 100 and leftPoint 30, cash is
				// 70 and points are 30. With feeAmount 20 and leftPoint 30, points are 20 and cash
				// is 0. With leftPoint 0, all 100 goes to cash.
				if (model.feeAmount > leftPoint) {
					feeCash = model.feeAmount - leftPoint;
					feePoint = leftPoint;
				} else if (leftPoint != 0) {
					feePoint = model.feeAmount;
					feeCash = 0;
				} else {
					feePoint = 0;
					feeCash =model.feeAmount;
				}
			} else if(iscash&&!isPoint) {
				feePoint = 0;
				feeCash = model.feeAmount;
				// With a single method there is nothing to switch, so the cash-first row is
				// hidden.
				rl_openpay_thirdpartfirst.setVisibility(View.GONE);
			} else if(!iscash&&isPoint) {
				feeCash = 0;
				feePoint = model.feeAmount;
				rl_openpay_thirdpartfirst.setVisibility(View.GONE);
				tv_pay_button.setBackgroundResource(R.drawable.opencorner_blue_notallowpress_bg);
			} else if(!iscash&&!isPoint) {
				rl_openpay_thirdpartfirst.setVisibility(View.GONE);
				//状态不可用
				// 按钮不可点击
				tv_pay_button.setOnClickListener(null);
				tv_pay_button.setBackgroundResource(R.drawable.opencorner_blue_notallowpress_bg);
				open_ll_pay_add_layout.setVisibility(View.GONE);
			} else {
				if (model.feeAmount > leftPoint) {
					feeCash = model.feeAmount - leftPoint;
					feePoint = leftPoint;
				} else if (leftPoint != 0) {
					feePoint = model.feeAmount;
					feeCash = 0;
				} else {
					feePoint = 0;
					feeCash = model.feeAmount;
				}
			}
			// move() must run before OrderPayType_2 is copied into the model on the next line.
			move();
			model.orderPayType = OrderPayType_2;
			// The model carries the fees as strings.
			model.cashFee = feeCash + "";
			model.creditFee = feePoint + "";
			open_tv_paywxnum.setText(feeCash + "");
			open_tv_paypointnum.setText(feePoint + "");

			MDFontsUtils.setDinNumOcticons(open_tv_paywxnum);
			MDFontsUtils.setDinNumOcticons(open_tv_paypointnum);
			MDFontsUtils.setDinNumOcticons(open_tv_paypointlast);
		}
		// The model is published for shared use even when the split setup was skipped.
		PayBridgeUtils.payBridgeModel = model;
		nopasswordPay();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		/** 获取屏幕宽度和高度 */
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels; // 屏幕宽度（像素）
		int screenHeight = metrics.heightPixels; // 屏幕高度（像素）
		// Taps on the switch count only while click is true, which blocks re-entry during an
		// animation.
		if(v.getId()==R.id.iv_thirdpartfirst_switch&&click) {//第三方先用开关
			click = false;
			openSwitch = !openSwitch;
			// Switching on moves the full fee to cash and shows 0 points; the feeCash and feePoint
			// fields keep the original split.
			if (openSwitch) {
				iv_thirdpartfirst_switch.setBackgroundResource(R.drawable.open_pay_third_open_switch);
				/** 积分数字 */
				open_tv_paypointnum.setText("0");
				model.cashFee = model.feeAmount + "";
				model.creditFee = 0 + "";
				/** 微信数字动画 */
				OrderPayType_2 = PayBridgeUtils.OrderPayType.CASH.getDecription();
				open_tv_paywxnum.showNumberWithAnimation(model.feeAmount, "%1$01.0f", new CountNumberView.NumState() {
					@Override
					public void state(int state) {
						click = true;
					}
				});
			} else {
				// Switching off restores the computed split. Either animation's callback
				// re-enables clicks.
				iv_thirdpartfirst_switch.setBackgroundResource(R.drawable.open_pay_third_close_switch);
				/** 积分数字动画 */
				open_tv_paypointnum.showNumberWithAnimation(feePoint, "%1$01.0f", new CountNumberView.NumState() {
					@Override
					public void state(int state) {
						click = true;
					}
				});
				/** 微信数字动画 */
				open_tv_paywxnum.showNumberWithAnimation(feeCash, "%1$01.0f", new CountNumberView.NumState() {
					@Override
					public void state(int state) {
						click = true;
					}
				});
				model.cashFee = feeCash + "";
				model.creditFee = feePoint + "";
				// move() recomputes the type from the restored split, for example MIXPAY when cash
				// is 70 and points are 30.
				move();
			}
			// Both branches end by copying the type into the model and republishing it.
			model.orderPayType = OrderPayType_2;
			PayBridgeUtils.payBridgeModel = model;
		}
	}

	/**
	 * Picks the pay type from the amounts. If both amounts are 0, no branch matches and
	 * OrderPayType_2 keeps its previous value.
	 */
	public void move() {
		if (feeCash > 0 && feePoint > 0) {//混合支付
			OrderPayType_2 = PayBridgeUtils.OrderPayType.MIXPAY.getDecription();
		} else if (feeCash == 0 && feePoint > 0) {
			OrderPayType_2 = PayBridgeUtils.OrderPayType.POINT.getDecription();
		} else if (feeCash > 0 && feePoint == 0) {
			OrderPayType_2 = PayBridgeUtils.OrderPayType.CASH.getDecription();
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.open_layout_weixinpointpay;
	}


}
