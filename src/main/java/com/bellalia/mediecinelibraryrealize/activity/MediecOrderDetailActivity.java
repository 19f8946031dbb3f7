/*
 * Shows the details of one medicine order fetched from the server by its id. onCreate runs
 * initData, which reads the order id and flag from the intent and saved coordinates from
 * SharedPreferences. It then runs initView, which binds the views, shows a progress dialog and
 * calls request with REQUEST_ORDER_DETAIL. That code is handled in doInBackground by
 * mAction.getOrderDetail. onSuccess stores the returned OrderDetailInfo in mOrderInfo and passes
 * it to setData, which fills the screen by order status and delivery type. onClick depends on
 * mOrderInfo, so the shop link does nothing and the confirm button only finishes until a
 * successful response has arrived.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.OrderDetailInfo;
import com.bellalia.mediecinelibraryrealize.model.results.OrderDetailResponse;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

/**
 * Description:查询订单详情
 */
public class MediecOrderDetailActivity extends HaveTitleBaseActivity {

    /**
     * Intent extra keys; initData reads ORDER_ID and FLAG from the starting intent.
     */
    public static final String FLAG = "flag";
    public static final String ORDER_ID = "orderId";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";

    /**
     * Coordinates are read from SharedPreferences under "mLatitude"/"mLongitude" with "0" as the
     * fallback, and are sent as strings with the order id to getOrderDetail.
     */
    private String mLatitude;//纬度
    private String mLongitude;//经度
    private String mOrderId;//订单id
    private int mFlag = 1;
    private TextView txtOrderNum;           //订单号
    private TextView txtOrderType;//订单类型（进行中）
    private ImageView locationImg;
    private LinearLayout llOrderStatusDone;//状态完成布局
    private TextView txtReceiveiTime;//收货时间
    private TextView txtSalesTime;//发药时间
    private TextView refusedReasonTxt;//拒绝理由
    private RelativeLayout shopInfoLayout;//店铺布局

    /**
     * initData must run before initView, because initView ends by starting the request that reads
     * mOrderId and the coordinates. setContentView must come first so that the view lookups in
     * initView find their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_order_detail);
        setTheme(R.style.ActionSheetStyleiOS7);
        initData();
        initView();
    }

    /**
     * The shop layout opens MedicineRemindActivity in mode 1, passing the order's recipe id, store
     * id, store latitude/longitude and status. It only acts once mOrderInfo has been loaded.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.shop_info_layout && mOrderInfo != null) {
            Intent intent = new Intent(this, MedicineRemindActivity.class);
            intent.putExtra("recipeId",mOrderInfo.getRecipeId());
            intent.putExtra("mode", 1);//模式
            intent.putExtra("drugStoreId",mOrderInfo.getDrugStoreId());//药店id
            intent.putExtra("mShopLatitude",mOrderInfo.getLatitude());//将药店的经度、纬度传入
            intent.putExtra("mShopLongitude",mOrderInfo.getLongitude());
            intent.putExtra("orderStatus",mOrderInfo.getStatus());//订单状态
            startActivity(intent);
        } else if (id == R.id.confirm_btn) {//返回按钮
            // mFlag is always replaced in initData, and a caller that omits FLAG gets 0, so only
            // an explicit 1 (or a missing order detail) just closes the screen; any other value
            // opens MediecDetialActivity for the same recipe first.
            if (mFlag == 1 || mOrderInfo == null) {
                finish();
            } else {
                Intent intent1 = new Intent(this, MediecDetialActivity.class);
                intent1.putExtra("recipe_id", mOrderInfo.getRecipeId());
                intent1.putExtra("Patientid", mOrderInfo.getPatientId());
                intent1.putExtra("name", mOrderInfo.getName());
                startActivity(intent1);
                finish();
            }
        }
    }

    /**
     * Builds the order-detail request from the id and coordinates gathered in initData. Any other
     * request code is delegated to the superclass.
     */
    @Override
    public Object doInBackground(int what) throws HttpException {
        switch (what) {
            case REQUEST_ORDER_DETAIL://订单详情
                return mAction.getOrderDetail(mOrderId, mLongitude, mLatitude);

            default:
                return super.doInBackground(what);
        }
    }

    /**
     * The dialog shown in initView is dismissed first. A null result shows the generic data_failed
     * toast, and a response marked unsuccessful shows the server's message. A successful response
     * with null data changes nothing, so mOrderInfo stays null.
     */
    @Override
    public void onSuccess(int what, Object result) {
        super.onSuccess(what, result);
        dismissDialog();
        switch (what) {
            case REQUEST_ORDER_DETAIL://订单详情
                if (result != null) {
                    // The result is cast without a type check, so this request code must only ever
                    // produce an OrderDetailResponse.
                    OrderDetailResponse response = (OrderDetailResponse) result;
                    if (!response.isSuccess()) {
                        ToastUtil.showToast(this, response.getResultMsg());
                    } else {
                        if (response.getData() != null) {
                            // mOrderInfo must be assigned before setData, because the adapter
                            // override built inside setData reads mOrderInfo.getStatus().
                            mOrderInfo = response.getData();
                            setData(response.getData());
                        }
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;

        }
    }

    /**
     * Handles a failure for any request code the same way: hide the dialog and show the generic
     * data_failed message.
     */
    @Override
    public void onFailure(int what, int errorNo, Object result) {
        super.onFailure(what, errorNo, result);
        dismissDialog();
        ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
    }

    private View doneLineView;//底部状态区域线
    private ImageView shopImg;//药店图标
    private TextView shopNameTxt;//店名
    private TextView shopAddressTxt;//店地址
    private TextView getDrugTypeTxt;//领药方式
    private TextView consigneeNameTxt;//收货人姓名
    private TextView phoneTxt;//收货人手机号码
    private TextView addressTxt;//收货地址
    private NoScrollerListView lvMediec;//药品列表
    private DrugDetailAdapter adapter;
    private LinearLayout drugListTipLayout;//药品列表标题布局
    private TextView drugListCountTxt;//药品种类统计
    private Button confirmBtn;//确定按钮
    private RelativeLayout confirmLayout;

    /**
     * Stays null until a successful, non-empty response; both onClick and the drug list adapter
     * read it.
     */
    private OrderDetailInfo mOrderInfo;
    /**
     * One request code shared by request, doInBackground and onSuccess; changing it in one place
     * alone would break the match.
     */
    private static final int REQUEST_ORDER_DETAIL = 1001;//订单详情
    /**
     * mFlag gets 0 when the caller omits FLAG, so the field's initial 1 never survives this call.
     */
    private void initData() {

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(ORDER_ID);
        mLatitude = SharedPreferenceUtil.getString(this, "mLatitude", "0");
        mLongitude = SharedPreferenceUtil.getString(this, "mLongitude", "0");
        mFlag = intent.getIntExtra(FLAG, 0);
    }

    /**
     * Mixes getViewById and findViewById for lookups. The final two lines start the network load,
     * so every view used by setData must already be bound above them.
     */
    private void initView() {
        setTitle(getString(R.string.order_detail_str));
        txtOrderNum = (TextView) getViewById(R.id.order_no_txt);
        txtOrderType = ((TextView) getViewById(R.id.order_type_txt));
        locationImg = ((ImageView) getViewById(R.id.location_img));
        llOrderStatusDone = (LinearLayout) getViewById(R.id.done_layout);
        txtReceiveiTime = (TextView) getViewById(R.id.order_get_time_txt);
        txtSalesTime = ((TextView) getViewById(R.id.drug_get_time_txt));
        refusedReasonTxt = ((TextView) getViewById(R.id.refused_reason_txt));
        confirmLayout = (RelativeLayout) getViewById(R.id.confirm_layout);

        shopInfoLayout = (RelativeLayout) getViewById(R.id.shop_info_layout);
        shopInfoLayout.setOnClickListener(this);

        confirmBtn = (Button) getViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);


        shopImg = (ImageView) findViewById(R.id.shop_img);
        shopNameTxt = ((TextView) findViewById(R.id.shop_name_txt));
        shopAddressTxt = ((TextView) findViewById(R.id.shop_address_txt));

        getDrugTypeTxt = ((TextView) findViewById(R.id.get_drug_type_txt));

        consigneeNameTxt = ((TextView) findViewById(R.id.consignee_name_txt));

        phoneTxt = ((TextView) findViewById(R.id.phone_txt));

        addressTxt = ((TextView) findViewById(R.id.address_txt));

        lvMediec = ((NoScrollerListView) findViewById(R.id.lvMediec));
        lvMediec.setFocusable(false);

        drugListTipLayout = (LinearLayout) findViewById(R.id.drug_list_tip_layout);
        drugListCountTxt = ((TextView) findViewById(R.id.drug_list_count_txt));
        doneLineView = getViewById(R.id.done_line_view);//底部状态区域线
        showDialog();
        request(REQUEST_ORDER_DETAIL);
    }

    /**
     * Fills the views from one order. Only statuses 1, 2, 3 and 5 are handled; any other status
     * leaves the type label empty in the default orange. For example, status 2 with deliveryType 2
     * shows wait_drug_shop, reveals the done layout with the receive time, and hides the divider
     * and dispensing time.
     */
    private void setData(OrderDetailInfo result) {
        // Each text is set only when its value is non-empty, otherwise the layout's default text
        // remains.
        if (!TextUtils.isEmpty(result.getSalesOrderId())) {
            txtOrderNum.setText(String.format(getString(R.string.order_no), result.getSalesOrderId()));
        }
        String orderType = "";
        // Orange is the default colour. Only status 5 switches to the refusal colour; cases 2 and
        // 3 reassign the same orange.
        int mColor = getResources().getColor(R.color.color_F5A623);
        int refuseColor = getResources().getColor(R.color.color_FF7D86);
        switch (result.getStatus()) {
            case 1://进行中
                // For an order in progress, the label shows the interval computed by TimeUtils
                // from the server time and the creation time.
                orderType = String.format(getString(R.string.wait_order_time),
                        TimeUtils.getTimeInterval(result.getServerTime(), result.getCreateTime()));
                break;
            case 2://配送中
                mColor = getResources().getColor(R.color.color_F5A623);
                // deliveryType 2 means delivery by the shop; every other value is treated as
                // self-pickup.
                if(2 == result.getDeliveryType()){
                    orderType = getString(R.string.wait_drug_shop);
                }else{
                    orderType = getString(R.string.oneself_get);
                }

                // Only the receive time is shown here; the dispensing time line and the divider
                // above it are hidden for this status.
                llOrderStatusDone.setVisibility(View.VISIBLE);
                txtReceiveiTime.setText(String.format(getString(R.string.order_get_time),
                        TimeUtils.f_long_3_str(result.getReceiveTime())));
                doneLineView.setVisibility(View.GONE);
                txtSalesTime.setVisibility(View.GONE);
                break;
            case 3://完成
                mColor = getResources().getColor(R.color.color_F5A623);
                orderType = getString(R.string.order_done);
                // Completed orders show both the receive time and the dispensing time, leaving the
                // divider at its layout visibility.
                llOrderStatusDone.setVisibility(View.VISIBLE);
                txtReceiveiTime.setText(String.format(getString(R.string.order_get_time),
                        TimeUtils.f_long_3_str(result.getReceiveTime())));
                txtSalesTime.setText(String.format(getString(R.string.drug_get_time),
                        TimeUtils.f_long_3_str(result.getSalesTime())));
                break;
            case 5://拒绝接单
                mColor = refuseColor;
                orderType = getString(R.string.drug_shop_refuse);
                // Hiding the confirm layout removes the confirm button for refused orders. The
                // reason view is made visible even when no reason text is available.
                confirmLayout.setVisibility(View.GONE);
                refusedReasonTxt.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(result.getReason())) {
                    refusedReasonTxt.setText(String.format(getString(R.string.refused_reason),result.getReason() ));
                }
                break;
        }
        txtOrderType.setTextColor(mColor);
        txtOrderType.setText(orderType);
        //加载店铺头像
        if (!TextUtils.isEmpty(result.getLogoUrl())) {
            CustomImagerLoader.getInstance().loadImage(shopImg,result.getLogoUrl(),
                    R.drawable.icon_shop, R.drawable.icon_shop);
        } else {
            shopImg.setBackgroundResource(R.drawable.icon_shop);
        }
        if (!TextUtils.isEmpty(result.getCompanyName())) {
            shopNameTxt.setText(result.getCompanyName());
        }
        if (!TextUtils.isEmpty(result.getStoreAddress())) {
            // With a distance, address_str formats the address and distance together; with no
            // store address the view is left untouched.
            if(!TextUtils.isEmpty(result.getDistance())){
                shopAddressTxt.setText(String.format(getResources().getString(R.string.address_str),
                        result.getStoreAddress(),result.getDistance()));
            }else{
                shopAddressTxt.setText(result.getStoreAddress());
            }
        }
        // Delivery orders show the recipient's name, phone and address. The address is the
        // province/city/county text from AddressUtils followed by the street address. Pickup
        // orders hide these views and the location icon.
        if(2 == result.getDeliveryType()){
            getDrugTypeTxt.setText(String.format(getString(R.string.get_drug_type),getString(R.string.send_drug)));
            locationImg.setVisibility(View.VISIBLE);
            consigneeNameTxt.setVisibility(View.VISIBLE);
            phoneTxt.setVisibility(View.VISIBLE);
            addressTxt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(result.getName())) {
                consigneeNameTxt.setText(String.format(getResources().getString(R.string.consignee_name),
                        result.getName()));
            }
            if (!TextUtils.isEmpty(result.getContactPhone())) {
                phoneTxt.setText(result.getContactPhone());
            }
            if (!TextUtils.isEmpty(result.getAddress())) {
                addressTxt.setText(AddressUtils.getAddress(this,result.getAreaProvince(),
                        result.getAreaCity(),result.getAreaCounty()) + result.getAddress());
            }
        }else{
            getDrugTypeTxt.setText(String.format(getString(R.string.get_drug_type),getString(R.string.own_get)));
            locationImg.setVisibility(View.GONE);
            consigneeNameTxt.setVisibility(View.GONE);
            phoneTxt.setVisibility(View.GONE);
            addressTxt.setVisibility(View.GONE);
        }

        //判断药品列表是否为空
        if (result.getGoodsInfo() != null && result.getGoodsInfo().size() > 0) {
            // The overridden setBuyNumber runs the base behaviour first. It then shows the amount
            // only when the order status is 3 and both the amount and its view are present.
            adapter = new DrugDetailAdapter(this){
                @Override
                public void setBuyNumber(String amountStr, TextView txtBuyNumber) {
                    super.setBuyNumber(amountStr, txtBuyNumber);
                    if(3!= mOrderInfo.getStatus()){//仅订单完成时显示
                        return;
                    }
                    if(!TextUtils.isEmpty(amountStr)&&txtBuyNumber!=null){
                        txtBuyNumber.setVisibility(View.VISIBLE);
                        txtBuyNumber.setText(amountStr);
                    }
                }
            };
            lvMediec.setAdapter(adapter);
            drugListTipLayout.setVisibility(View.VISIBLE);
            lvMediec.setVisibility(View.VISIBLE);
            // The count is the number of goods entries, for example 3 entries format "3" into
            // drug_list_count.
            drugListCountTxt.setText(String.format(getResources().getString(R.string.drug_list_count),String.valueOf(result.getGoodsInfo().size())));
            adapter.addData(result.getGoodsInfo());
            adapter.notifyDataSetChanged();
        } else {
            drugListTipLayout.setVisibility(View.GONE);
            lvMediec.setVisibility(View.GONE);
        }

    }

}
