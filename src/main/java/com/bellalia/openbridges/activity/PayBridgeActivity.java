/*
 * Payment screen where the fee is paid with either personal points or company coins. onCreate
 * shows the company row, marks the model as a point payment with the whole fee as credit and no
 * cash, selects personal points, and shows both balances. The two selector images toggle isPoint,
 * isCompanyPoint and model.choiceCompany and republish the model into the static
 * PayBridgeUtils.payBridgeModel. The pay button checks the network and balance before pay(), which
 * requires a payment password.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.utils.ManagerPyPasswordUtil;
import com.bellalia.openbridges.utils.PayBridgeUtils;
import com.bellalia.openbridges.utils.PayToastUtils;

@SuppressWarnings("ALL")
public class PayBridgeActivity extends BasePayWeiXinAliActivity {

    TextView open_tv_pay_last;
    TextView open_tv_pay_last_self;
    ImageView open_iv_pay_company_select;
    ImageView open_iv_pay_selfp_select;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // view is the inherited layout root, and the company pay row is hidden unless shown here.
        view.findViewById(R.id.rl_companypay).setVisibility(View.VISIBLE);
        OrderPayType_2 = PayBridgeUtils.OrderPayType.POINT.getDecription();
        model.orderPayType=OrderPayType_2;
        model.choiceCompany = false;
        // For example, feeAmount 50 gives creditFee "50" and cashFee "0": the whole amount is
        // charged in points.
        model.creditFee = "" + model.feeAmount;
        model.cashFee = "0";
        PayBridgeUtils.payBridgeModel = model;
        isPoint = true;
        open_iv_pay_selfp_select = (ImageView) view.findViewById(R.id.open_iv_pay_selfp_select);
        open_iv_pay_company_select = (ImageView) view.findViewById(R.id.open_iv_pay_company_select);
        if (open_iv_pay_selfp_select != null) {
            open_iv_pay_selfp_select.setOnClickListener(this);
        }
        if (open_iv_pay_company_select != null) {
            open_iv_pay_company_select.setOnClickListener(this);
        }

        // These views are set without a null check, so the layout from getLayout must contain
        // them.
        open_tv_pay_last_self = (TextView) findViewById(R.id.open_tv_pay_last_self);
        open_tv_pay_last = (TextView) findViewById(R.id.open_tv_pay_last);
        open_tv_pay_last_self.setText("可用" + model.leftPoint + "积分");
        open_tv_pay_last.setText("可用" + model.leftCompanyPoint + "企业币");

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay_button) {
            if (NetUtil.checkNetworkEnable(this)) {
                if (model != null) {
                    if (!iscash) {
                        // Only applies while isPoint is set. For example, with personal points
                        // chosen, leftPoint 30 and feeAmount 50 show the insufficient-balance
                        // toast. With company coins chosen isPoint is false, so
                        // PayToastUtils.enougthMoney below does the check.
                        if (isPoint&&(leftPoint < model.feeAmount&&!model.choiceCompany||model.choiceCompany&&model.feeAmount>leftCompanyPoint)) {
                            ToastUtil.showToast(this, "余额不足");
                            return;
                        }
                    }
                    if (!iscash) {
                        if (isCompanyPoint) {
                            if (!PayToastUtils.enougthMoney(this, model, iscash)) {
                                return;
                            }
                        }

                    }
                }
                if (model != null) {
                    pay();
                }
            } else {
                ToastUtil.showToast(this, "网络异常，请检查您的网络设置");
            }
        } else if (v.getId() == R.id.open_iv_pay_selfp_select) {
            // Each selector keeps isPoint and isCompanyPoint opposite and copies the choice into
            // the model.
            isCompanyPoint = false;
            isPoint = true;
            model.choiceCompany = isCompanyPoint;
            open_iv_pay_selfp_select.setBackgroundResource(R.drawable.open_maxpay_pointw);
            open_iv_pay_company_select.setBackgroundResource(R.drawable.close_pay_selectpaymethod);
            PayBridgeUtils.payBridgeModel = model;
        } else if (v.getId() == R.id.open_iv_pay_company_select) {
            isCompanyPoint = true;
            isPoint = false;
            model.choiceCompany = isCompanyPoint;
            open_iv_pay_selfp_select.setBackgroundResource(R.drawable.close_pay_selectpaymethod);
            open_iv_pay_company_select.setBackgroundResource(R.drawable.open_maxpay_pointw);
            PayBridgeUtils.payBridgeModel = model;
        } else {
            // Other ids, including the back controls, go to the base class handler.
            super.onClick(v);
        }


    }

    @Override
    public void pay() {
        if (model != null) {
            model.setFreePassword = isSelectAuthorize;
            if (ManagerPyPasswordUtil.getInstance().isSetPassword(this)) {
                PayBridgeUtils.payTo(this, model, callback, handler);
                if (!(model.freePasswordFlag != null && model.freePasswordFlag.equals("USE") && (model.feeAmount <= model.limit))) {
                    finish();
                }
            } else {
                ManagerPyPasswordUtil.isPasswordSet(this, model, true, true);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.open_layout_selfcompanypointpay;
    }

}
