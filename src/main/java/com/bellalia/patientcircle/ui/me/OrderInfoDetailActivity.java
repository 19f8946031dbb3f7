/*
 * Shows the details of one order, fetched from the server by the id passed in the launching
 * Intent, and lets the user pay, cancel or open a related chat or service-pack page. loadData runs
 * on every onResume; its callback stores the result in bean and then fills the screen in two
 * passes: setOrderInfoUI for goods, amounts, beans, coupon and buyer data, then setTradeData for
 * the status-dependent parts. The click handlers, doPay and the countdown callback all read bean,
 * so they only act after a load has succeeded. Cancelling posts to the server and closes the
 * screen. When the payment countdown ends, the order is reloaded.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CountdownView;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.ChargeBillResponse;
import com.bellalia.patientcircle.entity.DoctorOrderDetailResponse;
import com.bellalia.patientcircle.entity.DoctorOrderDetailVo;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.OrderUtil;
import com.bellalia.servicespack.patient.activity.PServicePackPageActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the back, pay, cancel, consult and service-pack views, and as
 * the listener for the payment countdown ending.
 */
public class OrderInfoDetailActivity extends BaseActivity implements
        View.OnClickListener, CountdownView.OnCountdownEndListener {
    /**
     * Intent extra key read in onCreate; callers must put the order id under this key, or orderId
     * stays null and is sent as-is in every request.
     */
    public static final String ORDER_ID = "orderId";
    private TextView payOrder,cancelOrder,mOrderConsultText,mOrderServicePackText,orderContent,orderTimes,orderMoney,orderDetailTotalMoney,
            mOrderDetailRealPayMoneyTip,orderDetailHealthBeans,orderDetailRealPayMoney
            ,mOrderHealthBeanTip,order_buyer,orderDetailTradeState,mRefundsPriceText
            ,orderDetailCreateTime,orderDetailOrderNo,mBackBeansText,mBackTimeText,refundsText;
    private CountdownView tv_deadline_time;
    private ImageView orderPic;
    private View mOrderHealthBeanLayout,refundsTimeLayout
            ,mBackBeansLayout,mRefundsLayout,mRefundsInfoLayout,couponLayout;
    private TextView orderDetailPayType,tv_beyoned_deadline,couponContent,couponPrice,tv_additional,tv_additional_right;
    private View layoutPayStyle;
    private RelativeLayout mOrderOperateLayout ;

    private String orderId ;
    /**
     * Last order detail received from the server; null until the first successful load, which is
     * why click handlers check it before use.
     */
    private DoctorOrderDetailVo bean;

    private  DecimalFormat mDecimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_info_detail_new);
        orderId = getIntent().getStringExtra(ORDER_ID);
        initView();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reloading here rather than in onCreate refreshes the status whenever the user returns,
        // for example after paying in BuyActivity.
        loadData();
    }

    /**
     * Looks up every view once and wires the click and countdown listeners; it must run before
     * loadData, because the load callback writes into these views.
     */
    private void initView() {
        ((Button)findViewById(R.id.back_btn)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("订单详情");
        orderPic = (ImageView)findViewById(R.id.order_pic);
        orderContent = (TextView)findViewById(R.id.order_content);
        orderMoney = (TextView)findViewById(R.id.order_money);
        orderTimes = (TextView)findViewById(R.id.order_times);
        orderDetailTotalMoney = (TextView)findViewById(R.id.order_detail_total_money);
        mOrderHealthBeanLayout = findViewById(R.id.bean_layout);
        mOrderHealthBeanTip = (TextView)findViewById(R.id.order_health_bean_tip);
        orderDetailHealthBeans = (TextView)findViewById(R.id.order_detail_health_beans);
        mOrderDetailRealPayMoneyTip = (TextView)findViewById(R.id.order_detail_real_pay_money_tip);
        orderDetailRealPayMoney = (TextView)findViewById(R.id.order_detail_real_pay_money);
        mRefundsLayout = findViewById(R.id.back_tip_layout);
        refundsText = (TextView) findViewById(R.id.refundsText);
        mRefundsInfoLayout = findViewById(R.id.back_info_layout);
        mBackBeansLayout = findViewById(R.id.back_beans_layout);
        refundsTimeLayout = findViewById(R.id.refundsTimeLayout);
        mRefundsPriceText = (TextView)findViewById(R.id.back_money_price_text);
        mBackBeansText = (TextView) findViewById(R.id.back_beans_text);
        mBackTimeText = (TextView)findViewById(R.id.back_time_text);
        couponLayout = findViewById(R.id.coupon_layout);
        couponContent = (TextView) findViewById(R.id.order_coupon_tip);
        couponPrice = (TextView) findViewById(R.id.order_coupon_price);
        orderDetailOrderNo = (TextView)findViewById(R.id.order_detail_order_no);
        orderDetailCreateTime = (TextView)findViewById(R.id.order_detail_order_time);
        order_buyer = (TextView)findViewById(R.id.order_buyer);
        orderDetailPayType = (TextView)findViewById(R.id.order_detail_pay_type);
        orderDetailTradeState = (TextView)findViewById(R.id.order_detail_trade_state);
        mOrderConsultText = (TextView)findViewById(R.id.order_detail_consult);
        mOrderConsultText.setOnClickListener(this);
        mOrderServicePackText = (TextView)findViewById(R.id.order_service_pack);
        mOrderServicePackText.setOnClickListener(this);
        payOrder = (TextView)findViewById(R.id.order_pay);
        cancelOrder = (TextView)findViewById(R.id.order_cancel);
        mOrderOperateLayout = (RelativeLayout)findViewById(R.id.layout_pay);
        payOrder.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        layoutPayStyle = findViewById(R.id.layout_pay_style);
        tv_deadline_time = (CountdownView)findViewById(R.id.tv_deadline_time);
        tv_deadline_time.setOnCountdownEndListener(this);
        tv_beyoned_deadline = (TextView)findViewById(R.id.tv_beyoned_deadline);
        tv_additional = (TextView)findViewById(R.id.tv_additional);
        tv_additional_right = (TextView)findViewById(R.id.tv_additional_right);

    }

    /**
     * Shows the progress dialog, requests the detail with orderId as a GET parameter and, on
     * success, renders it; each call replaces bean with the newest server copy.
     */
    private void loadData() {
        showDilog();
        String url = Constants.PATIENT_ORDER_DETAIL;
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        QuiclyHttpUtils.createMap(map).get().request(url, DoctorOrderDetailResponse.class, new QuiclyHttpUtils.Callback<DoctorOrderDetailResponse>() {
            @Override
            public void call(boolean success, DoctorOrderDetailResponse entity, String message) {
                dismissDialog();
                // On failure the error is shown and the previous bean and screen are left
                // untouched.
                if (!success) {
                    QuiclyHttpUtils.toast(OrderInfoDetailActivity.this, entity);
                    return;
                }
                // A successful call with no data body changes nothing on screen.
                if (entity != null && entity.data != null) {
                    bean = entity.data;
                    setOrderInfoUI();
                    setTradeData();
                }
            }
        });

    }

    /**
     * Fills the status-independent part of the screen; amounts arrive in cents and are shown in
     * yuan with two decimals.
     */
    private void setOrderInfoUI() {
        // Only order types 1, 2, 3, 5, 6, 7 and 9 have an icon; for any other type the image view
        // keeps whatever it showed before.
        if (bean.orderType == 1) {
            orderPic.setImageResource(R.drawable.mine_icon_image);
        } else if (bean.orderType == 2) {
            orderPic.setImageResource(R.drawable.mine_icon_care);
        }else if (bean.orderType == 5) {
            orderPic.setImageResource(R.drawable.mine_bg_charge_bill);
        }else if (bean.orderType == 3) {
            orderPic.setImageResource(R.drawable.mine_icon_vip);
        }else if (bean.orderType == 6) {
            orderPic.setImageResource(R.drawable.mine_icon_service);
        }else if (bean.orderType == 7) {
            orderPic.setImageResource(R.drawable.mine_icon_box);
        }else if (bean.orderType == 9) {
            orderPic.setImageResource(R.drawable.mine_icon_drug_service);
        }
        orderContent.setText(bean.description);
        orderTimes.setText("x"+bean.qty);
        // Example: price 1990 cents becomes 19.9f and is shown as 19.90, followed by the per-unit
        // label built from goodsUnit.
        orderMoney.setText(mDecimalFormat.format(((float) bean.price/100))+"元/"+bean.goodsUnit);
        orderDetailTotalMoney.setText("¥"+ mDecimalFormat.format(((float) bean.totalAmount/100)));

        // Status 0 is an unpaid order, so the amount still due (needPay) is shown; every other
        // status shows the amount actually paid (payment).
        if (bean.status == 0){
            mOrderDetailRealPayMoneyTip.setText("需付款");
            orderDetailRealPayMoney.setText("¥" + mDecimalFormat.format(((float) bean.needPay/100)));
        } else {
            mOrderDetailRealPayMoneyTip.setText("实付款");
            orderDetailRealPayMoney.setText("¥" + mDecimalFormat.format(((float) bean.payment/100)));
        }
        // The server may send the bean count as empty or as the string "0"; both mean no beans
        // were used, so the deduction row is hidden.
        if (TextUtils.isEmpty(bean.healthybean) || "0".equals(bean.healthybean)){
            mOrderHealthBeanLayout.setVisibility(View.GONE);
        } else {
            mOrderHealthBeanLayout.setVisibility(View.VISIBLE);
            mOrderHealthBeanTip.setText("使用"+bean.healthybean+"颗健康豆");
            orderDetailHealthBeans.setText("-¥"+ mDecimalFormat.format(((float) bean.deduction/100)));
        }
        orderDetailOrderNo.setText(bean.number);
        // A createTime that MiscUitl.parseLong cannot parse falls back to 0 before formatting.
        orderDetailCreateTime.setText(TimeUtils.getDateTime1(MiscUitl.parseLong(bean.createTime,0)));
        order_buyer.setText(bean.userName);
        String PayStatusAndType = bean.getPayStatusAndType();
        if (android.text.TextUtils.isEmpty(PayStatusAndType)){
            layoutPayStyle.setVisibility(View.GONE);
        } else {
            orderDetailPayType.setText(PayStatusAndType);
            layoutPayStyle.setVisibility(View.VISIBLE);
        }
        // A couponRecordId of empty or "0" means no coupon; doPay uses the same test to decide
        // whether to pass coupon info on.
        if (TextUtils.isEmpty(bean.couponRecordId) || "0".equals(bean.couponRecordId)){
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponContent.setText(bean.getCouponContent());
            couponPrice.setText("¥"+mDecimalFormat.format(((float) bean.couponPrice/100)));
        }
    }




    /**
     * Hides every optional section first, so that a reload after a status change does not leave
     * sections from the previous status visible.
     */
    private void setTradeData() {
        mRefundsLayout.setVisibility(View.GONE);
        mRefundsInfoLayout.setVisibility(View.GONE);
        mOrderOperateLayout.setVisibility(View.GONE);
        mOrderServicePackText.setVisibility(View.GONE);
        mOrderConsultText.setVisibility(View.GONE);
        // Status values handled: 0 unpaid, 1 in progress, 2 completed, 3 and 4 two kinds of
        // cancelled; anything else is shown as an abnormal status.
        switch (bean.status){
            case 0:
                notStartedOrder();
                break;
            case 1:
                orderING();
                orderDetailTradeState.setText("进行中");
                orderDetailTradeState.setTextColor(0xff3462ff);
                break;
            case 2:
                orderING();
                orderDetailTradeState.setText("已完成");
                orderDetailTradeState.setTextColor(0xff222222);
                break;
            case 3:
                setCancelOrder();
                break;
            case 4:
                mOrderConsultText.setVisibility(View.VISIBLE);
                orderDetailTradeState.setText("已取消");
                orderDetailTradeState.setTextColor(0xff999999);
                // A payType of 0 skips the refund section; setRefundsInfo repeats the same check
                // and sets the same views again.
                if (bean.payType != 0) {
                    mRefundsLayout.setVisibility(View.VISIBLE);
                    refundsText.setText(bean.getRefundsStatus());
                    setRefundsInfo();
                }
                break;
            default:
                orderDetailTradeState.setText("状态异常");
                orderDetailTradeState.setTextColor(0xff999999);
                break;
        }
    }

    /**
     * Unpaid orders can be paid within 24 hours of createTime; this shows either a running
     * countdown with the pay and cancel bar, or the expired notice.
     */
    private void notStartedOrder() {
        // Milliseconds left. Example: an order created 2 hours ago gives 86,400,000 − 7,200,000 =
        // 79,200,000 ms, so the countdown starts at 22 hours. An unparseable createTime counts as
        // 0, which makes the value negative.
        long deadlineTime = MiscUitl.parseLong(bean.createTime,0) + 24 * 60 * 60 * 1000 - System.currentTimeMillis();
        if (deadlineTime > 0) {
            mOrderOperateLayout.setVisibility(View.VISIBLE);
            orderDetailTradeState.setText("待付款");
            orderDetailTradeState.setTextColor(0xfff65843);
            tv_beyoned_deadline.setVisibility(View.GONE);
            tv_deadline_time.start(deadlineTime);
            tv_deadline_time.setVisibility(View.VISIBLE);
            tv_additional.setVisibility(View.VISIBLE);
            tv_additional_right.setVisibility(View.VISIBLE);

        } else {
            // Once past the deadline, the state text is cleared and the pay bar stays hidden from
            // setTradeData.
            orderDetailTradeState.setText("");
            tv_beyoned_deadline.setVisibility(View.VISIBLE);
            tv_deadline_time.setVisibility(View.GONE);
            tv_additional.setVisibility(View.GONE);
            tv_additional_right.setVisibility(View.GONE);
        }
    }
    /**
     * Picks the follow-up entry for active or completed orders: the service-pack page for type 6,
     * the chat entry for types 1, 2, 5 and 9, and neither for other types.
     */
    private void orderING() {
        if (bean.orderType == 6) {//服务包
            mOrderServicePackText.setVisibility(View.VISIBLE);
            mOrderConsultText.setVisibility(View.GONE);
        } else if (bean.orderType == 1 || bean.orderType == 2 || bean.orderType == 5 || bean.orderType == 9) {
            mOrderServicePackText.setVisibility(View.GONE);
            mOrderConsultText.setVisibility(View.VISIBLE);
        } else{
            mOrderServicePackText.setVisibility(View.GONE);
            mOrderConsultText.setVisibility(View.GONE);
        }

    }

    /**
     * Status 3 cancellation. The refund block is filled only when payStatus is exactly 0; the
     * refund amount always reads "none" there, and only health beans can be returned.
     */
    private void setCancelOrder() {
        orderDetailTradeState.setText("已取消");
        orderDetailTradeState.setTextColor(0xff999999);
        Integer payStatus = bean.payStatus;
        if (payStatus != null && payStatus == 0) {
            mRefundsInfoLayout.setVisibility(View.VISIBLE);
            mRefundsPriceText.setText("无");
            if (TextUtils.isEmpty(bean.healthybean) || "0".equals(bean.healthybean)){
                mBackBeansLayout.setVisibility(View.GONE);
                refundsTimeLayout.setVisibility(View.GONE);
            } else {
                mBackBeansLayout.setVisibility(View.VISIBLE);
                mBackBeansText.setText(String.valueOf(bean.healthybean));
                refundsTimeLayout.setVisibility(View.VISIBLE);
                long refundTime = MiscUitl.parseLong(bean.refundTime,0);
                // A refund time that is missing or unparseable (parsed as 0) is shown as not yet
                // available instead of being formatted.
                if (refundTime == 0) mBackTimeText.setText("暂无");
                else mBackTimeText.setText(TimeUtils.getDateTime1(refundTime));
            }
        }
    }
    /**
     * Status 4 cancellation of a paid order: it shows the refund status text and the refund block,
     * and also sets the chat entry and state text again.
     */
    private void setRefundsInfo() {
        mOrderConsultText.setVisibility(View.VISIBLE);
        orderDetailTradeState.setText("已取消");
        orderDetailTradeState.setTextColor(0xff999999);
        // payType 0 leaves only the state text and chat entry; no refund rows are shown.
        if (bean.payType == 0){
            return;
        }
        mRefundsLayout.setVisibility(View.VISIBLE);
        refundsText.setText(bean.getRefundsStatus());
        mRefundsInfoLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(bean.healthybean) || "0".equals(bean.healthybean)){
            mBackBeansLayout.setVisibility(View.GONE);
        } else {
            mBackBeansLayout.setVisibility(View.VISIBLE);
        }

        // For payStatus 3 or 5 all three refund fields read as no refund yet; otherwise the full
        // payment, bean count and refund time are shown.
        if (bean.payStatus == 3 || bean.payStatus == 5){
            mRefundsPriceText.setText("暂无退款");
            mBackBeansText.setText("暂无退款");
            mBackTimeText.setText("暂无");
        } else {
            mRefundsPriceText.setText("¥"+mDecimalFormat.format(((float) bean.payment/100)));
            mBackBeansText.setText(String.valueOf(bean.healthybean));
            mBackTimeText.setText(TimeUtils.getDateTime1(MiscUitl.parseLong(bean.refundTime,0)));
        }

    }

    /**
     * Dispatches by view id; consult, pay and service-pack do nothing until bean has loaded.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn:// 返回
                finish();
                break;
            case R.id.order_cancel:
                cancelOrderDialog(orderId);
                break;
            case R.id.order_detail_consult:
                if (bean == null)
                    return;
                // Charge-bill orders (type 5) need an extra request to find the chat group id;
                // other types open the chat directly from imGroupId, and nothing happens if it is
                // empty.
                if (bean != null && bean.orderType == 5){
                    requestChargeBillDetail(orderId);
                }else if (!TextUtils.isEmpty(bean.imGroupId)){
                    OrderUtil.goToIMFromOrderDetail(this, bean.imGroupId);
                }
                break;
            case R.id.order_pay:
                doPay();
                break;
            case R.id.order_service_pack://服务包用户端
                if (bean == null)
                    return;
                // The service-pack page gets the order id as payOrderId, plus the current status.
                Intent it = new Intent(this, PServicePackPageActivity.class);
                it.putExtra("payOrderId",orderId);
                it.putExtra("orderStatus",bean.status);
                startActivity(it);
                break;
        }
    }

    /**
     * Opens BuyActivity with the order's amounts and ids. The extras differ by orderType only in
     * the description text and in the serviceName, which is the order type itself.
     */
    private void doPay(){
        if (bean == null)
            return;
        Intent intent = new Intent(this, BuyActivity.class);
        intent.putExtra("price", bean.totalAmount);
        intent.putExtra("orderId", orderId);
        intent.putExtra("healthybean", bean.healthybean);
        intent.putExtra("deduction", bean.deduction);
        // Coupon details are passed only when the order has a coupon record. The price is sent as
        // the cent value in string form, for example 500 becomes "500".
        if (!TextUtils.isEmpty(bean.couponRecordId) && !"0".equals(bean.couponRecordId)){
            CouponInfo couponInfo = new CouponInfo();
            couponInfo.id = bean.couponRecordId;
            couponInfo.price = ""+bean.couponPrice;
            couponInfo.couponType = bean.couponType;
            intent.putExtra("couponInfo", couponInfo);
        }
        // Once the server reports any payStatus, the coupon is marked as locked so that it is not
        // changed at payment.
        if (bean.payStatus == null){
            intent.putExtra("isLockCoupon", false);
        } else {
            intent.putExtra("isLockCoupon", true);
        }

        intent.putExtra("doctorId", bean.doctorId);
        intent.putExtra("unionId", bean.unionId);
        intent.putExtra("fromAct", OrderInfoDetailActivity.class.getSimpleName());
        if (bean.orderType == 1) {
            intent.putExtra("desp", "图文咨询");
            intent.putExtra("serviceName", 1);
            startActivity(intent);
        } else if (bean.orderType == 2){
            intent.putExtra("desp", "健康关怀");
            intent.putExtra("serviceName", 2);
            startActivity(intent);
        }else if (bean.orderType == 3){
            // Membership orders set a static field on BuyActivity; it persists in that class after
            // this call, not only in this Intent.
            BuyActivity.method = "authBuyOrderList";
            StringBuilder d = new StringBuilder();
            d.append(bean.qty);
            // Builds text such as qty 3 with a unit containing 月 into 3个月 followed by the
            // membership suffix; a unit without 月 gets no 个.
            if (bean.goodsUnit.contains("月")) {
                d.append("个");
            }
            d.append(bean.goodsUnit).append("医患之家会员");
            intent.putExtra("serviceName", 3);
            intent.putExtra("desp", d.toString());
            startActivity(intent);
        }else if (bean.orderType == 5){
            intent.putExtra("desp", bean.description);
            intent.putExtra("serviceName", 5);
            startActivity(intent);
        }else if (bean.orderType == 6){
            intent.putExtra("desp", bean.description);
            intent.putExtra("serviceName", 6);
            startActivity(intent);
        }else if (bean.orderType == 9){
            intent.putExtra("desp", context.getString(R.string.common_continue_medicine));
            intent.putExtra("serviceName", 9);
            startActivity(intent);
        }else {
            intent.putExtra("desp", bean.description);
            intent.putExtra("serviceName", bean.orderType);
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation first; only the positive button sends the cancel request, and the
     * other dismissal just closes the dialog.
     */
    public void cancelOrderDialog(final String oId) {
        new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                cancelOrder(oId);
            }
        }).setMessage("您确定要取消订单吗？").setPositive("取消订单").setNegative("暂不取消")
                .create().show();
    }
    private void cancelOrder(String orderId) {
        showDilog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId",orderId);
        // On success the screen closes, because the cancelled order no longer needs this page. On
        // failure the dialog is dismissed and the failure is shown to the user.
        QuiclyHttpUtils.createMap(map).post().request(Constants.CANCEL_MY_ORDER, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse entity, String message) {
                dismissDialog();
                if (success) {
                    ToastUtil.showToast(context, "订单已取消");
                    finish();
                } else {
                    QuiclyHttpUtils.toast(OrderInfoDetailActivity.this, entity);
                }
            }
        });
    }

    /**
     * Called when the 24-hour payment window runs out while the screen is open; it hides the
     * countdown and the pay bar at once.
     */
    @Override
    public void onEnd(CountdownView cv) {
        cv.setVisibility(View.GONE);
        tv_deadline_time.stop();
        tv_beyoned_deadline.setVisibility(View.VISIBLE);
        mOrderOperateLayout.setVisibility(View.GONE);
        // Reloads the order so that the status shown reflects what the server now reports.
        loadData();
    }

    /**
     * Fetches the charge bill linked to this order, only to get its chat group id (gid) and open
     * the chat with it.
     */
    private void requestChargeBillDetail(String orderId){
        showDilog();
        // The order id is appended to the URL path rather than sent as a parameter.
        String url = Constants.GET_CHARGE_BILL_DETAIL_BY_ORDER_ID + orderId;
        QuiclyHttpUtils.createMap().get().request(url, ChargeBillResponse.class, new QuiclyHttpUtils.Callback<ChargeBillResponse>() {
            @Override
            public void call(boolean success, ChargeBillResponse entity, String message) {
                dismissDialog();
                // Any failure or empty response only dismisses the progress dialog; no message is
                // shown to the user.
                if (success && entity != null && entity.data != null){
                    ChargeBillResponse.ChargeBill data = entity.data;
                    OrderUtil.goToIMFromOrderDetail(OrderInfoDetailActivity.this,data.gid);
                }
            }
        });
    }
}
