/*
 * Shows one drug store's details in one of two modes, chosen by the "mode" extra: store info with
 * a drug list for a recipe or for a store looked up from a chat public account, or a buy-drug
 * reminder that adds one featured drug above the recommended drugs. initData reads the extras,
 * fills the header views and posts one HttpManager request. The reply reaches onSuccess(Result),
 * which dispatches on the result type to initShopData or initReminderShopData and then to
 * setFavorableView. The reminder path posts a second request for goods detail, and that reply
 * attaches the detail dialog to the drug block. Store id, coordinates and the favorable list are
 * shared fields that the click handlers read later.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.medicine.common.utils.StringUtils;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugItemAdapter;
import com.bellalia.mediecinelibraryrealize.adapter.RemiderDrugAdapter;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.FavorableBean;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.entity.ReminderInfoEntity;
import com.bellalia.mediecinelibraryrealize.entity.ViewGoodsEntity;
import com.bellalia.mediecinelibraryrealize.model.results.DrugShopResponse;
import com.bellalia.mediecinelibraryrealize.utils.ImActivityUtils;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 药店详情activity
 */
public class MedicineRemindActivity extends BaseActivity implements View.OnClickListener, HttpManager.OnHttpListener<Result> {

    /**
     * Mode 1 shows store info; MODE_BUY_DRUG_REMIND is 1 + 1 = 2, but initData sends every mode
     * other than 1 to the reminder branch.
     */
    public static final int MODE_DRUG_SHOP_INFO = 1; // 药店信息显示
    public static final int MODE_BUY_DRUG_REMIND = MODE_DRUG_SHOP_INFO + 1; //购药提醒
    /**
     * Value 101 of the "extra_mode" extra, read only in store-info mode: the store is then fetched
     * by public account and the consultation entry is hidden.
     */
    public static final int EXTRA_MODE_FROM_IM = 101;
    /**
     * Request type 5001, used by doInBackground and onSuccess(int, Object); the HttpManager posts
     * in this class pass 1 as their last argument, not this value.
     */
    private static final int REQUEST_GET_DRUG_SHOP_INFO = 5001;
    /**
     * Request code for ConfirmOrderActivity; onActivityResult finishes this screen only when the
     * reply carries this code with RESULT_OK.
     */
    public static final int RETURN_UP_PAGE = 102;
    RelativeLayout rl_back;
    TextView tv_title;

    TextView tvShopName;
    TextView tvMedicalInsurance; // 是否医保
    TextView tvDoorService;//是否上门服务
    TextView tvAddress;//地址
    TextView tvPhone; //联系电话
    TextView tvTime; //营业时间
    LinearLayout vDrugInfo;
    ImageView ivMedicine; //药品图片
    TextView tvName;//药品名字
    TextView tvPoints; //积分文字
    TextView tvCert;//药品证
    TextView tvSpecification; //药品规格
    TextView tvCompany; //生产厂家
    DrugItemAdapter mDrugItemAdapter;
    RemiderDrugAdapter mRemiderDrugAdapter;
    NoScrollerListView lvMedicine; //推荐药品listview
    TextView tvState; //是否营业

    /**
     * Holds the "mode" extra (default MODE_DRUG_SHOP_INFO); it decides which adapter is created
     * and which request is sent.
     */
    private int mMode;
    private TextView mOriginPriceTv, mPriceTv, mFavorableTv1, mFavorableTv2;
    private TextView special_offers_count_txt;
    private Button confirm_btn;
    private RelativeLayout confirm_layout;

    /**
     * The user's coordinates come from SharedPreferences. The shop's coordinates come from intent
     * extras, or from the reminder reply. The address click needs all four to be non-empty.
     */
    String mLatitude;
    String mLongitude;
    String mShopLatitude;
    String mShopLongitude;
    /**
     * drugStoreId starts from the intent and is replaced by a non-empty store id from the reminder
     * reply; the consultation and checkout clicks send whatever it holds at click time.
     */
    String recipeId;
    String reminderId;
    String drugStoreId;

    private LinearLayout consultation_layout;
    ImageView ivShopPicture; //商店图片
    private TextView mEmptyRepTv; //无货
    TextView tvMedicineTop;
    private LinearLayout mLabelLayout;
    PullToRefreshScrollView refreshScrollView;
    RelativeLayout vAddress;
    RelativeLayout vPhone;
    private ImageView mCommunicationIv;
    private View mFavorableLayout;
    /**
     * Set by setFavorableView from the latest reply and passed unchanged to
     * FavorableDetailActivity; it is null until a reply with activities arrives.
     */
    private ArrayList<FavorableBean> mFavorableBeanList;
    /**
     * Read only in store-info mode; in reminder mode it keeps the int default 0, so it never
     * equals EXTRA_MODE_FROM_IM there.
     */
    private int mExtraMode;

    /**
     * Built at the end of initData and used by initShopData and initReminderShopData to load the
     * store logo.
     */
    DisplayImageOptions options;
    private String patientId;
    private String patientName;
    /**
     * Extra read with default 3; only the value 0 shows the checkout bar.
     */
    private int orderStatus;
    String mFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_remind);
        initView();
        initData();

    }

    /**
     * Looks up every view and registers this activity as the click listener for back, address,
     * phone, favorable, consultation and confirm.
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ivShopPicture = (ImageView) findViewById(R.id.ivShopPicture);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvMedicalInsurance = (TextView) findViewById(R.id.tvMedicalInsurance);
        tvDoorService = (TextView) findViewById(R.id.tvDoorService);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvTime = (TextView) findViewById(R.id.tvTime);
        ivMedicine = (ImageView) findViewById(R.id.ivMedicine);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPoints = (TextView) findViewById(R.id.tvPoints);
        tvCert = (TextView) findViewById(R.id.tvCert);
        tvSpecification = (TextView) findViewById(R.id.tvSpecification);
        tvCompany = (TextView) findViewById(R.id.tvCompany);
        lvMedicine = (NoScrollerListView) findViewById(R.id.lvMedicine);
        vDrugInfo = (LinearLayout) findViewById(R.id.vDrugInfo);
        tvState = (TextView) findViewById(R.id.tvState);
        tvMedicineTop = (TextView) findViewById(R.id.tvMedicineTop);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        // Pull-to-refresh is switched off, so the container only scrolls and never asks for a
        // reload.
        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        vAddress = (RelativeLayout) findViewById(R.id.vAddress);
        vPhone = (RelativeLayout) findViewById(R.id.vPhone);
        rl_back.setOnClickListener(this);
        vAddress.setOnClickListener(this);
        vPhone.setOnClickListener(this);
        mFavorableLayout = findViewById(R.id.favorable_layout);
        mFavorableLayout.setOnClickListener(this);
        mFavorableTv1 = (TextView) findViewById(R.id.favorable_tv_1);
        mFavorableTv2 = (TextView) findViewById(R.id.favorable_tv_2);
        mCommunicationIv = (ImageView) findViewById(R.id.communication_iv);
        consultation_layout = (LinearLayout) findViewById(R.id.consultation_layout);
        consultation_layout.setOnClickListener(this);
        mEmptyRepTv = (TextView) findViewById(R.id.empty_rep_tv);
        mLabelLayout = (LinearLayout) findViewById(R.id.label_layout);
        mPriceTv = (TextView) findViewById(R.id.price_tv);
        mOriginPriceTv = (TextView) findViewById(R.id.original_price_tv);
        confirm_layout = (RelativeLayout) findViewById(R.id.confirm_layout);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        special_offers_count_txt = (TextView) findViewById(R.id.special_offers_count_txt);
    }

    /**
     * Reads the extras, sets titles and the checkout bar, creates the adapter that fits the mode
     * and sends exactly one first request: by public account, by recipe and store, or by reminder
     * id.
     */
    private void initData() {
        mMode = getIntent().getIntExtra("mode", MODE_DRUG_SHOP_INFO);
        recipeId = getIntent().getStringExtra("recipeId");
        drugStoreId = getIntent().getStringExtra("drugStoreId");
        // A missing key yields "0", so these fields are not null. An empty string stored under the
        // key still blocks route planning in onClick.
        mLatitude = SharedPreferenceUtil.getString(this, "mLatitude", "0");
        mLongitude = SharedPreferenceUtil.getString(this, "mLongitude", "0");

        mShopLatitude = getIntent().getStringExtra("mShopLatitude");
        mShopLongitude = getIntent().getStringExtra("mShopLongitude");
        mFrom = getIntent().getStringExtra("from");
        orderStatus = getIntent().getIntExtra("orderStatus",3);
        patientId = getIntent().getStringExtra("patientId");
        patientName = getIntent().getStringExtra("patientName");
        // With the default of 3, an intent without "orderStatus" hides the checkout bar.
        if(orderStatus == 0){
            confirm_layout.setVisibility(View.VISIBLE);
        }else{
            confirm_layout.setVisibility(View.GONE);
        }
        // Store-info mode: the featured-drug block is hidden and the list uses DrugItemAdapter,
        // which initShopData fills.
        if (MODE_DRUG_SHOP_INFO == mMode) {
            tv_title.setText("药店详情");
            tvMedicineTop.setText("我的药品清单");
            vDrugInfo.setVisibility(View.GONE);
            mDrugItemAdapter = new DrugItemAdapter(this);
            lvMedicine.setAdapter(mDrugItemAdapter);
            mExtraMode = getIntent().getIntExtra("extra_mode", 0);
            // From chat, the store is fetched by the "pubAcct" extra instead of recipe and store
            // ids, and the consultation entry stays hidden because initShopData skips it in this
            // mode.
            if(mExtraMode == EXTRA_MODE_FROM_IM){
                consultation_layout.setVisibility(View.GONE);
                tvMedicineTop.setText("为你推荐");
                String pubAcct = getIntent().getStringExtra("pubAcct");
                getStoreInfo(pubAcct);
            }else{
                // "isFromHome" only changes the list heading; the same recipe and store request
                // follows.
                if(getIntent().getBooleanExtra("isFromHome",false)){
                    tvMedicineTop.setText("为你推荐");
                }
                getMedicieList();
            }
        } else {
            tv_title.setText("购药提醒");
            tvMedicineTop.setText("为你推荐");
            vDrugInfo.setVisibility(View.VISIBLE);
            reminderId = getIntent().getStringExtra("reminderId");
            mRemiderDrugAdapter = new RemiderDrugAdapter(this);
            lvMedicine.setAdapter(mRemiderDrugAdapter);
            getRemindDrugList();
        }
        // Image options for the store logo: the store icon shows while loading, for an empty URI
        // and on failure; images use RGB_565, are cached in memory and on disk, and get a corner
        // radius of 10.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_shop) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_shop) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_shop) // 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).delayBeforeLoading(1).displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
                .build(); // 构建完成
    }

    /**
     * Fetches the store for a public-account id; the reply is parsed as DrugShopResponse and
     * handled by the same onSuccess branch as getMedicieList.
     */
    private void getStoreInfo(String pubAcct){
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("access_token", UserInfo.getInstance(this).getSesstion());
        stringHashMap.put("pubAcct", pubAcct);
        // The loading dialog opened here is closed in onSuccess(Result) or in onFailure.
        showLoadingDialog();
        new HttpManager().post(MedicineRemindActivity.this, Constants.GET_DRUG_STORE_BY_PUB_ACCT, DrugShopResponse.class, stringHashMap, MedicineRemindActivity.this, false, 1);
    }

    /**
     * 获取购药提醒信息
     */
    private void getRemindDrugList() {
        // Unlike the store-info requests, the reminder request also sends the user's latitude and
        // longitude.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("access_token", UserInfo.getInstance(this).getSesstion());
        stringHashMap.put("id", reminderId);
        stringHashMap.put("latitude", mLatitude);
        stringHashMap.put("longitude", mLongitude);
        showLoadingDialog();
        new HttpManager().post(MedicineRemindActivity.this, Constants.GET_REMINDER, ReminderInfoEntity.class, stringHashMap, MedicineRemindActivity.this, false, 1);
    }

    /***
     * 请求药品列表
     */
    private void getMedicieList() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("access_token", UserInfo.getInstance(this).getSesstion());
        stringHashMap.put("recipeId", recipeId);//处方单id
        stringHashMap.put("drugStoreId", drugStoreId);//药店id
        showLoadingDialog();
        // Passes the recipe id and store id from the intent; either may be null if the extra was
        // absent.
        new HttpManager().post(this, Constants.GET_RECOMMEND_DRUG_STORE,
                DrugShopResponse.class, stringHashMap, this, false, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.vAddress) {
            // Route planning needs both the user's and the shop's coordinates. In store-info mode
            // the shop's come only from the intent.
            if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)
                    || TextUtils.isEmpty(mShopLatitude) || TextUtils.isEmpty(mShopLongitude)) {
                return;
            }
            Intent intent2 = new Intent(this, RoutePlanActivity.class);
            intent2.putExtra("mLatitude", mLatitude);
            intent2.putExtra("mLongitude", mLongitude);
            intent2.putExtra("mShopLatitude", mShopLatitude);
            intent2.putExtra("mShopLongitude", mShopLongitude);
            startActivity(intent2);
        } else if (id == R.id.vPhone) {
            String phone = tvPhone.getText().toString().trim();
            // The placeholder "未填写联系电话", set when no phone is given, contains "电话", so tapping the
            // placeholder does nothing instead of dialing it.
            if (TextUtils.isEmpty(phone) || phone.contains("电话")) {
                return;
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } else if (id == R.id.favorable_layout) {
            Intent intent1 = new Intent(this, FavorableDetailActivity.class);
            // The list may be null here; the layout is only visible after setFavorableView found
            // at least one activity.
            intent1.putExtra("data", mFavorableBeanList);
            startActivity(intent1);
        } else if (id == R.id.consultation_layout) { //进入咨询
            ImActivityUtils.jumpImActivity(this,drugStoreId,mFrom);
        } else if (id == R.id.confirm_btn) {//结算，进入确认订单页面
            Intent intent3 = new Intent(this, ConfirmOrderActivity.class);
            intent3.putExtra("shop_id", drugStoreId);
            intent3.putExtra("recipe_id",recipeId);
            intent3.putExtra("patientId", patientId);
            intent3.putExtra("patientName", patientName);
            // Started for a result so that a completed order also closes this screen; see
            // onActivityResult.
            startActivityForResult(intent3, RETURN_UP_PAGE);
        }
    }

    @Override
    public Object doInBackground(int requestType) throws HttpException {
        switch (requestType) {
            case REQUEST_GET_DRUG_SHOP_INFO:
                showLoadingDialog();
                return mAction.getDrugShopInfo(recipeId,drugStoreId,mLatitude,mLongitude);
            default:
                return super.doInBackground(requestType);
        }
    }

    @Override
    public void onSuccess(int requestType, Object result) {
        super.onSuccess(requestType, result);
        closeLoadingDialog();
        switch (requestType) {
            case REQUEST_GET_DRUG_SHOP_INFO:
                // Any other result type is ignored, and the dialog has already been closed above.
                if (result == null || !(result instanceof DrugShopResponse)) {
                    return;
                }
                RecomendData data = ((DrugShopResponse) result).data;
                if (data != null) {
                    int ordered = data.orderStatus;
                    DrugListSingleTon.setOrdered(ordered);
                    initShopData(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestType, int state, Object result) {
        super.onFailure(requestType, state, result);
        closeLoadingDialog();
        // The failure payload is shown through toString(); there is none when the network is off.
        if (result != null) {
            ToastUtils.showToast(this, result.toString());
        }
    }

    /**
     * Fills the header and drug list from a store-info reply. An empty businessText shows "休息中".
     * The door-service and insurance badges show only for the string "1", and null hides them.
     * Hours read "open-close", so an opening time of 8:00 and a closing time of 22:00 give
     * "8:00-22:00". The shop's coordinates are not read from this data.
     */
    private void initShopData(RecomendData data) {
        String address = data.address;
        String companyName = data.companyName;
        String contactPhone = data.contactPhone;
        String doorService = data.doorService;
        String medicalInsurance = data.medicalInsurance;
        String openingTime = data.openingTime;
        String closingTime = data.closingTime;
        String logoUrl = data.logoUrl;
        String businessText = data.businessText;
        ImageLoaderHelper.getInstance().displayImage(logoUrl, ivShopPicture, options);

        // Sets a background behind the logo image, applied after the image load is requested.
        ivShopPicture.setBackgroundResource(R.drawable.btn_bulk_d6d6d6);
        tvState.setText(TextUtils.isEmpty(businessText) ? "休息中" : businessText);
        tvAddress.setText(address);
        if ("1".equals(doorService)) {
            tvDoorService.setVisibility(View.VISIBLE);
        } else {
            tvDoorService.setVisibility(View.GONE);
        }
        if ("1".equals(medicalInsurance)) {
            tvMedicalInsurance.setVisibility(View.VISIBLE);
        } else {
            tvMedicalInsurance.setVisibility(View.GONE);
        }

        tvShopName.setText(companyName);
        if (!TextUtils.isEmpty(contactPhone)) {
            tvPhone.setText(contactPhone);
        } else {
            // A missing phone shows grey placeholder text; onClick refuses to dial it because it
            // contains "电话".
            tvPhone.setText("未填写联系电话");
            tvPhone.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        }
        if (TextUtils.isEmpty(openingTime) || TextUtils.isEmpty(closingTime)) {
            tvTime.setText("未设置营业时间");
            tvTime.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            tvTime.setText(openingTime + "-" + closingTime);
        }

        // An empty or missing goods list hides the heading and adds nothing; otherwise the goods
        // are passed to DrugItemAdapter.
        if (data.goodsList == null || data.goodsList.size() <= 0) {
            tvMedicineTop.setVisibility(View.GONE);
        } else {
            tvMedicineTop.setVisibility(View.VISIBLE);
            mDrugItemAdapter.addDrugData(data.goodsList);
        }

        // When opened from chat, the consultation entry stays hidden as set in initData, whatever
        // existsPubAcct says.
        if(mExtraMode != EXTRA_MODE_FROM_IM){
            int existsPubAcct = data.existsPubAcct; //是否有咨询入口
            consultation_layout.setVisibility(existsPubAcct == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the reminder screen from the reply in three parts: the store header (which also sets
     * the shop coordinates), the featured drug with labels and prices, and the recommended list.
     * It then posts the goods-detail request.
     */
    private void initReminderShopData(ReminderInfoEntity.Data data) {
        // The store id is replaced only by a non-empty value, so the intent's id survives a reply
        // without one.
        if(!TextUtils.isEmpty(data.drugStoreId)){
            drugStoreId = data.drugStoreId;
        }
        // 购药提醒部分
        String address = data.address;
        String drugStoreName = data.drugStoreName;
        String contactPhone = data.contactPhone;
        String doorService = data.doorService;
        String medicalInsurance = data.medicalInsurance;
        String openingTime = data.openingTime;
        String closingTime = data.closingTime;
        String drugStorelogo = data.drugStorelogo;
        ImageLoaderHelper.getInstance().displayImage(drugStorelogo, ivShopPicture, options);

        ivShopPicture.setBackgroundResource(R.drawable.btn_bulk_d6d6d6);
        String businessText = data.businessText;
        // businessText is shown as given here, with no rest-state text for an empty value.
        tvState.setText(businessText);
        tvAddress.setText(address);
        if ("1".equals(doorService)) {
            tvDoorService.setVisibility(View.VISIBLE);
        } else {
            tvDoorService.setVisibility(View.GONE);
        }
        if ("1".equals(medicalInsurance)) {
            tvMedicalInsurance.setVisibility(View.VISIBLE);
        } else {
            tvMedicalInsurance.setVisibility(View.GONE);
        }

        tvShopName.setText(drugStoreName);
        if (!TextUtils.isEmpty(contactPhone)) {
            tvPhone.setText(contactPhone);
        } else {
            tvPhone.setText("未填写联系电话");
            tvPhone.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        }
        if (TextUtils.isEmpty(openingTime) || TextUtils.isEmpty(closingTime)) {
            tvTime.setText("未设置营业时间");
            tvTime.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            tvTime.setText(openingTime + "-" + closingTime);
        }
        // These coordinates make route planning possible in reminder mode.
        mShopLatitude = data.latitude;
        mShopLongitude = data.longtitude;

        //药品部分
        String goodsImageUrl = data.goodsImageUrl;
        String title = data.title;
        String specification = data.specification;
        String packSpecification = data.packSpecification;
        String manufacturer = data.manufacturer;
        String hasPoints = data.hasPoints;
        String goodsId = data.goodsId;
        Integer isOwn= data.isOwn;
        try {
            // Any exception while shortening the specification is only printed, and the
            // specification view keeps its previous text.
            String length = CommonUtils.getLengthString(specification, 12);

            tvSpecification.setText(length + "  " + packSpecification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvName.setText(title);
        // The out-of-stock label shows when isOwn is 0 or valid is 1, and a null field never
        // counts. For example, isOwn 1 with valid null hides it.
        if ((isOwn != null && isOwn == 0 )|| (data.valid != null && data.valid == 1)) {
            mEmptyRepTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyRepTv.setVisibility(View.GONE);
        }
        if ("1".equals(hasPoints)) {
            tvPoints.setVisibility(View.VISIBLE);
        } else {
            tvPoints.setVisibility(View.GONE);
        }
        // 药品证状态为9时显示
        tvCert.setVisibility( 9 ==data.certState ? View.VISIBLE : View.GONE);
        tvCompany.setText(manufacturer);
        // The same failure icon serves as both the loading and the error image.
        CustomImagerLoader.getInstance().loadImage(ivMedicine, goodsImageUrl, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);

        // 推荐药品部分
        if (data.relevantGoods == null || data.relevantGoods.size() <= 0) {
            tvMedicineTop.setVisibility(View.GONE);
        } else {
            tvMedicineTop.setVisibility(View.VISIBLE);
            mRemiderDrugAdapter.addDrugData(data.relevantGoods);
        }

        int existsPubAcct = data.existsPubAcct; //是否有咨询入口   1 有入口 0 无入口
        consultation_layout.setVisibility(existsPubAcct == 1 ? View.VISIBLE : View.GONE);
        // The ViewGoodsEntity reply to this request attaches the detail dialog to the drug block;
        // until then the block has no click action.
        getViewGoods(goodsId);
        // Must follow the cert and points visibility updates: the label row hides only when both
        // labels are hidden.
        mLabelLayout.setVisibility(tvCert.getVisibility() == View.GONE
                && tvPoints.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through for the original price.
        mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPriceTv.setText("￥" + StringUtils.getDecimalFormatMoney(data.price));
        mOriginPriceTv.setText("￥" + StringUtils.getDecimalFormatMoney(data.originalPrice));
        // Both price views are hidden together only when each displayed text equals "￥0.00";
        // otherwise both are shown.
        if ("￥0.00".equals(mPriceTv.getText())
                && "￥0.00".equals(mOriginPriceTv.getText())) {
            mPriceTv.setVisibility(View.GONE);
            mOriginPriceTv.setVisibility(View.GONE);
        } else {
            mPriceTv.setVisibility(View.VISIBLE);
            mOriginPriceTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取药品详情
     */
    private void getViewGoods(String goodsId) {
        // Shows no loading dialog of its own, although onSuccess(Result) still calls
        // closeLoadingDialog for its reply.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("access_token", UserInfo.getInstance(this).getSesstion());
        stringHashMap.put("id", goodsId);
        new HttpManager().post(this, Constants.GET_VIEW_GOODS, ViewGoodsEntity.class, stringHashMap, this, false, 1);
    }

    @Override
    public void onSuccess(ArrayList<Result> results) {

    }

    @Override
    public void onSuccess(Result result) {
        closeLoadingDialog();
        if (result != null) {
            if (result.getResultCode() == 1) {
                if (result instanceof DrugShopResponse) {
                    DrugShopResponse drugShopResponse = (DrugShopResponse) result;
                    RecomendData data = drugShopResponse.data;
                    if (data != null) {
                        initShopData(data);
                        setFavorableView(data.activityList);
                    }
                }else if (result instanceof ReminderInfoEntity) {
                    ReminderInfoEntity resultData = (ReminderInfoEntity) result;
                    if (resultData.data != null) {
                        initReminderShopData(resultData.data);
                        setFavorableView(resultData.data.activityList);
                    }
                } else if( result instanceof ViewGoodsEntity){
                    //初始化 药品详情
                    ViewGoodsEntity.Data data = ((ViewGoodsEntity) result).data;
                    if(data != null){
                        MedicineInfo medicineInfo = new MedicineInfo();
                        medicineInfo.goods$image = data.imageUrl;
                        medicineInfo.title = data.title;
                        medicineInfo.goods$specification = data.specification;
                        medicineInfo.goods$pack_specification = data.packSpecification;
                        medicineInfo.indicationsDes = data.indicationsText;
                        // GoodForm is an inner class of MedicineInfo, so it is created through the
                        // medicineInfo instance.
                        medicineInfo.goods$form = medicineInfo.new GoodForm();
                        medicineInfo.goods$form.name = data.formText;
                        medicineInfo.generalUsageDes = data.generalUsageDes;
                        medicineInfo.goods$number = data.number;
                        medicineInfo.manual = data.manual;
                        medicineInfo.goods$manufacturer = data.manufacturer;
                        // One dialog is built per goods reply; each tap on the drug block shows
                        // that same dialog.
                        final GetMedieDetaiInfo detailInfo = new GetMedieDetaiInfo(MedicineRemindActivity.this, medicineInfo);
                        vDrugInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailInfo.ShowDialog();
                            }
                        });
                    }
                }

            } else {
                ToastUtils.showToast(MedicineRemindActivity.this, result.getResultMsg());
            }
        }
    }


    /**
     * 设置优惠信息的View
     */
    private void setFavorableView(List<FavorableBean> list) {
        // Stores the list before the empty check, so a null or empty reply also replaces the list
        // used by the favorable click. The first activity's title fills the first line, and the
        // count string is formatted with the list size. With three activities the count shows "3",
        // the second line shows the second title, and the third appears only on the detail screen.
        mFavorableBeanList = (ArrayList<FavorableBean>) list;
        if (list == null || list.isEmpty()) {
            mFavorableLayout.setVisibility(View.GONE);
        } else {
            mFavorableLayout.setVisibility(View.VISIBLE);
            FavorableBean act1 = list.get(0);
            String str = getFavorableTitle(act1);
            mFavorableTv1.setText(str);
            String strOfferCount = String.format(getResources().getString(R.string.sepcial_offers_count), String.valueOf(list.size()));
            special_offers_count_txt.setText(strOfferCount);
            if (list.size() >= 2) {
                FavorableBean act2 = list.get(1);
                String str2 = getFavorableTitle(act2);
                mFavorableTv2.setText(str2);
            } else {
                // With one activity the second line is hidden.
                mFavorableTv2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获得优惠活动的title
     */
    private String getFavorableTitle(FavorableBean bean) {
        // Builds the title as a "month.day-month.day" range followed by two spaces, then the
        // activity name. A start of "a-b-c" and an end of "d-e-f" give "b.c-e.f  " plus the name.
        String time = "";
        if (bean.getStartDate() != null && bean.getEndDate() != null) {
            String[] startDate = bean.getStartDate().split("-");
            String[] endDate = bean.getEndDate().split("-");
            // A date that does not split into exactly three parts drops the range, leaving only
            // the name.
            if (startDate.length == 3 && endDate.length == 3) {
                time = startDate[1] + "." + startDate[2]
                        + "-" + endDate[1] + "." + endDate[2] + "  ";
            }
        }

        String title = "";
        // An empty or null name leaves just the range, or an empty string if the range is missing
        // too.
        if (!TextUtils.isEmpty(bean.getActivityName())) {
            title = bean.getActivityName();
        }
        return time + title;
    }

    @Override
    public void onFailure(Exception e, String s, int status) {
        closeLoadingDialog();
        ToastUtils.showToast(MedicineRemindActivity.this, s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RETURN_UP_PAGE) {
                Intent it = new Intent();//回传详情
                setResult(RESULT_OK, it);
                finish();
            }
        }
    }
}
