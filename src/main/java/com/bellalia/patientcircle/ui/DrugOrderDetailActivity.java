/*
 * Shows the details of one drug order. The order id arrives as an intent extra, onCreate sets up
 * the drug list and calls requestOrderDetail, and the server's answer is stored in
 * drugOrderDetail. On success, constructDrugList flattens the per-factory drug map into drugList
 * before fillData writes the status, consignee, address, prescription image, amounts divided by
 * 100, order number, time and drugs into the bound views. onClick reads the same drugOrderDetail,
 * so its order actions do nothing until a successful response has arrived; the back button and the
 * customer-service dialog work at any time.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorunion.activity.medicine.DrugAdviceOrderForPatientActivity;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DetailDrugAdapter;
import com.bellalia.patientcircle.http.bean.DrugOrderDetailResponse;
import com.bellalia.patientcircle.http.bean.ToOrderResponse;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.common.ui.MultiImageViewerActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情页面
 */
@Route(path = "/activitydrugorderdetail1642007120/activity/DrugOrderDetailActivity")
public class DrugOrderDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which start passes the order id and onCreate reads it back.
     */
    public static final String KEY_DRUG_ORDER_ID = "key_drug_order_id";

    @BindView(R.id.back_btn)
    Button mBackBtn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.order_status_pic)
    ImageView mOrderStatusPic;
    @BindView(R.id.order_status)
    TextView mOrderStatus;
    @BindView(R.id.order_status_tip)
    TextView mOrderStatusTip;
    @BindView(R.id.arrow)
    ImageView mArrow;
    @BindView(R.id.order_consignee)
    TextView mOrderConsignee;
    @BindView(R.id.order_address)
    TextView mOrderAddress;
    @BindView(R.id.order_prescription)
    ImageView mOrderPrescription;
    @BindView(R.id.rv_drug)
    RecyclerView mRvDrug;
    @BindView(R.id.order_detail_total_money)
    TextView mOrderDetailTotalMoney;
    @BindView(R.id.order_detail_freight)
    TextView mOrderDetailFreight;
    @BindView(R.id.order_detail_real_pay_money)
    TextView mOrderDetailRealPayMoney;
    @BindView(R.id.order_detail_order_no)
    TextView mOrderDetailOrderNo;
    @BindView(R.id.order_detail_order_time)
    TextView mOrderDetailOrderTime;
    @BindView(R.id.order_detail_trade_state)
    TextView mOrderDetailTradeState;
    @BindView(R.id.order_drug_recommend)
    TextView mOrderDrugRecommend;
    @BindView(R.id.order_contact_assistant)
    TextView mOrderContactAssistant;
    @BindView(R.id.ll_prescription)
    LinearLayout mLlPrescription;
    @BindView(R.id.ll_status)
    LinearLayout mLlStatus;

    private DetailDrugAdapter detailDrugAdapter;

    /**
     * Order id from the launching intent; it is sent as the drugOrderId request parameter and
     * passed on to TransportInfoActivity.
     */
    private String drugOrderId;

    /**
     * Server response data; it stays null until requestOrderDetail succeeds, which is why the
     * click handlers check it before use.
     */
    private DrugOrderDetailResponse.DrugOrderDetail drugOrderDetail;
    /**
     * Flattened drug rows built by constructDrugList, each tagged with its factory name, then
     * handed to the adapter by fillData.
     */
    private List<ToOrderResponse.ToOrder.ToOrderDetailBean> drugList;

    /**
     * Opens this page for one order; the id travels in the KEY_DRUG_ORDER_ID extra.
     */
    public static void start(Activity activity, String drugOrderId) {
        Intent intent = new Intent(activity, DrugOrderDetailActivity.class);
        intent.putExtra(KEY_DRUG_ORDER_ID, drugOrderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drug_order_detail);
        ButterKnife.bind(this);
        // Read before requestOrderDetail runs at the end of onCreate, because the request sends it
        // as a parameter.
        drugOrderId = getIntent().getStringExtra(KEY_DRUG_ORDER_ID);
        mRvDrug.setLayoutManager(new LinearLayoutManager(this));
        mRvDrug.setNestedScrollingEnabled(false);
        detailDrugAdapter = new DetailDrugAdapter(this);
        // The adapter starts empty; rows appear only when fillData calls setList after a
        // successful response.
        mRvDrug.setAdapter(detailDrugAdapter);
        requestOrderDetail();
    }

    public void requestOrderDetail() {
        // The progress dialog is dismissed in the callback on both outcomes, before the result is
        // examined.
        showDilog();
        Map<String, Object> params = new HashMap<>();
        params.put("drugOrderId", drugOrderId);
        QuiclyHttpUtils.createMap(params).get().request(Constants.GET_DRUG_ORDER_DETAIL, DrugOrderDetailResponse.class, new QuiclyHttpUtils.Callback<DrugOrderDetailResponse>() {
            @Override
            public void call(boolean isSuccess, DrugOrderDetailResponse response, String message) {
                dismissDialog();
                //解析response,填充数据
                if (isSuccess) {
                    // Order matters here: constructDrugList must fill drugList before fillData
                    // hands it to the adapter.
                    drugOrderDetail = response.data;
                    constructDrugList();
                    fillData();
                } else {
                    // On failure the views and fields stay as they were, and only the server's
                    // message is shown.
                    ToastUtil.showToast(DrugOrderDetailActivity.this, response.getResultMsg());
                }
            }
        });

    }

    /**
     * Joins the label with province, city, country and detail, separated by single spaces. For
     * example, parts A, B, C and D give the label followed by "A B C D".
     */
    private String getAddress() {
        StringBuilder sb = new StringBuilder();
        sb.append("收货地址：")
                .append(drugOrderDetail.province)
                .append(" ")
                .append(drugOrderDetail.city)
                .append(" ")
                .append(drugOrderDetail.country)
                .append(" ")
                .append(drugOrderDetail.addrDetail);
        return sb.toString();
    }


    private void fillData() {
        // The status header is filled first; getOrderStatus, called later for the trade-state
        // line, may then replace the status picture.
        fillOrderStatusData(drugOrderDetail.status);
        mOrderConsignee.setText("收货人：" + drugOrderDetail.receiver + "   " + drugOrderDetail.mobile);
        mOrderAddress.setText(getAddress());

        // Without a prescription URL the whole prescription block is hidden.
        if (TextUtils.isEmpty(drugOrderDetail.prescriptionUrl)) {
            mLlPrescription.setVisibility(View.GONE);
        } else {
            mLlPrescription.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.DATA keeps the downloaded source data on disk; default_img is
            // shown while the image loads and if loading fails.
            Glide.with(context)
                    .load(drugOrderDetail.prescriptionUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(mOrderPrescription);
        }

        // All three amounts are integers passed through getScalePrice, so each is displayed
        // divided by 100 with two decimals.
        mOrderDetailTotalMoney.setText("¥" + getScalePrice(drugOrderDetail.drugPrice));
        mOrderDetailFreight.setText("¥" + getScalePrice(drugOrderDetail.postFee));
        mOrderDetailRealPayMoney.setText("¥" + getScalePrice(drugOrderDetail.totalPrice));
        // The concatenation turns the id into text whatever its type; an int passed straight to
        // setText would be taken as a string resource id.
        mOrderDetailOrderNo.setText(drugOrderDetail.id + "");
        mOrderDetailOrderTime.setText(TimeUtils.getDateTime1(MiscUitl.parseLong(drugOrderDetail.createTime, 0L)));
        // Returns the same label as the header and, for statuses 2 to 5, also sets the status
        // picture as a side effect.
        mOrderDetailTradeState.setText(getOrderStatus(drugOrderDetail.status));
        detailDrugAdapter.setList(drugList);

    }

    /**
     * Maps status codes 0 to 5 to labels, and any other code yields an empty string. Codes 2 to 5
     * also change mOrderStatusPic, with 3 and 4 sharing one icon; codes 0 and 1 leave the picture
     * unchanged.
     */
    private String getOrderStatus(int status) {
        String orderStatus = "";
        if (status == 0) {
            orderStatus = "待支付";
        } else if (status == 1) {
            orderStatus = "已派单";
        } else if (status == 2) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_cancel);
            orderStatus = "已取消";
        } else if (status == 3) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_dfh);
            orderStatus = "待发货";
        } else if (status == 4) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_dfh);
            orderStatus = "待收货";
        } else if (status == 5) {
            mOrderStatusPic.setImageResource(R.drawable.icon_order_status_finish);
            orderStatus = "已完成";
        }
        return orderStatus;
    }


    /**
     * Tip and arrow are hidden before branching, so each call starts from the same state. Codes 3
     * to 5 show the logistics tip with the arrow, the same codes for which tapping ll_status opens
     * TransportInfoActivity. Code 2 shows the cancellation notice without an arrow. Unknown codes
     * leave the header text empty.
     */
    private void fillOrderStatusData(int status) {
        String orderStatus = "";
        mOrderStatusTip.setVisibility(View.GONE);
        mArrow.setVisibility(View.GONE);
        if (status == 0) {
            orderStatus = "待支付";
        } else if (status == 1) {
            orderStatus = "已派单";
        } else if (status == 2) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("由于药品缺货等原因，您的订单已被【示例药店】取消");
            orderStatus = "已取消";
        } else if (status == 3) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("点击查看物流详情");
            mArrow.setVisibility(View.VISIBLE);
            orderStatus = "待发货";
        } else if (status == 4) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("点击查看物流详情");
            mArrow.setVisibility(View.VISIBLE);
            orderStatus = "待收货";
        } else if (status == 5) {
            mOrderStatusTip.setVisibility(View.VISIBLE);
            mOrderStatusTip.setText("点击查看物流详情");
            mArrow.setVisibility(View.VISIBLE);
            orderStatus = "已完成";
        }
        mOrderStatus.setText(orderStatus);
    }

    /**
     * Converts an integer amount to a two-decimal string by exact division by 100. Dividing an
     * integer by 100 always terminates with at most two decimals, so divide needs no rounding mode
     * and setScale(2) never has to drop digits. For example, 1234 gives 12.34, 100 gives 1 padded
     * to 1.00, and 5 gives 0.05.
     */
    public String getScalePrice(int drugPrice) {
        String s = String.valueOf(drugPrice);
        BigDecimal bigDecimal = new BigDecimal(s);
        BigDecimal decimal = bigDecimal.divide(new BigDecimal("100"));
        decimal = decimal.setScale(2);
        return decimal.toPlainString();
    }

    //按厂家展开为药品列表，并记录每个药品的厂家
    private void constructDrugList() {
        HashMap<String, List<ToOrderResponse.ToOrder.ToOrderDetailBean>> details = drugOrderDetail.details;
        drugList = new ArrayList<>();
        // Rows follow the HashMap's iteration order, so factory groups come in no guaranteed
        // order; within a group the list order is kept.
        for (Map.Entry<String, List<ToOrderResponse.ToOrder.ToOrderDetailBean>> entry : details.entrySet()) {
            List<ToOrderResponse.ToOrder.ToOrderDetailBean> temp = entry.getValue();
            for (int i = 0; i < temp.size(); i++) {
                ToOrderResponse.ToOrder.ToOrderDetailBean bean = temp.get(i);
                // The map key is written into each bean, so the beans from the response are
                // modified in place and each row carries its factory name.
                bean.drugFactory = entry.getKey();
                drugList.add(bean);
            }
        }
    }

    /**
     * One handler serves five views; the listeners are attached in
     * DrugOrderDetailActivity_ViewBinding.
     */
    @OnClick({R.id.back_btn, R.id.ll_status, R.id.order_prescription, R.id.order_drug_recommend, R.id.order_contact_assistant})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ll_status:
                // Logistics open only for statuses 3, 4 and 5, the same ones fillOrderStatusData
                // marks with the arrow.
                if (drugOrderDetail != null) {
                    if (drugOrderDetail.status == 3 || drugOrderDetail.status == 4 || drugOrderDetail.status == 5) {
                        TransportInfoActivity.start(this, drugOrderId);
                    }
                }
                break;
            case R.id.order_prescription:
                if (drugOrderDetail == null) {
                    break;
                }
                // The viewer takes a list of URLs and a start index; here the list holds only the
                // prescription URL, at index 0.
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(drugOrderDetail.prescriptionUrl);
                Intent intent = new Intent(this, MultiImageViewerActivity.class);
                intent.putExtra("position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("imageUrls", imageList);
                startActivity(intent);
                break;
            case R.id.order_drug_recommend:
                if (drugOrderDetail != null) {
                    // Opens the advice page for the prescription linked to this order.
                    DrugAdviceOrderForPatientActivity.start(this, drugOrderDetail.prescriptionId);
                }
                break;
            case R.id.order_contact_assistant:
                contactCustomerService();
                break;
        }
    }

    /**
     * Asks for confirmation first, and only the positive button opens the dialer, using the number
     * from the service_tel string resource. ACTION_DIAL fills in the number but leaves placing the
     * call to the user.
     */
    private void contactCustomerService() {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getString(R.string.service_tel)));
                startActivity(intent);
            }
        }).setTitle("联系客服").setMessage("是否拨打客服电话400-000-0000").setPositive("确定").setNegative("取消")
                .create().show();
    }


}
