/*
 * Shows one drug's detail page, with a button to favourite it and a button to pick it for use. The
 * screen reads a MedicineInfo from the intent, takes only its goodId, and fetches the full record
 * from the server. It then fills text rows, an image, a tag cloud and a WebView with that record.
 * The converted record is kept in realMedicalInfo, and the favourite toggle, the bottom button and
 * the back result all need it to be loaded. The bottom button adds the drug to a shared singleton
 * box and returns RESULT_OK. Which box is used depends on the page type passed in at start.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.DrugDetailTagAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugCollectResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugDetailResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The ARouter path lets other modules open this screen by route string, besides the static start
 * helpers below.
 */
@Route(path = "/activitydrugdetail515391648/activity/DrugDetailActivity")
public class DrugDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * KEY_MEDICINE_INFO and KEY_MEDICINE_INFO_POSITION are used both in the incoming intent and in
     * the result. KEY_IS_ADD_TO_PRESCRIPTION and KEY_IS_COLLECT are written only into results. The
     * remaining keys are only read from the incoming intent.
     */
    public static final String KEY_MEDICINE_INFO = "key_medicine_info";
    public static final String KEY_MEDICINE_INFO_POSITION = "key_medicine_info_position";
    public static final String KEY_TYPE_FROM_PAGE = "key_type_from_page";
    public static final String KEY_MEDICINE_INFO_IS_FROM_DRUGR_ECOMMEND = "key_medicine_info_is_from_drug_recommend";
    public static final String KEY_IS_ADD_TO_PRESCRIPTION = "key_is_add_to_prescription";
    public static final String KEY_IS_COLLECT = "key_is_collect";
    private LinearLayout bottomLayout;
    private TextView drugNameTv;
    private TextView drugSpecTv;
    private TextView drugTypeTv;
    private ImageView drugIv;
    private ImageView collectIv;
    private WebView wv;
    private TagCloudLayout tagCloudLayout;
    private DrugDetailTagAdapter drugDetailTagAdapter;
    RelativeLayout rl_back;
    TextView tv_title;
    /**
     * Id sent to the detail request, taken from the incoming MedicineInfo.
     */
    private String goodId;
    private TextView bottomTv;
    private boolean isFromDrugRecommend;
    /**
     * Stays -1 when the caller passes no type, which sends fillData and onClick into their default
     * branches.
     */
    private int typeFromPage = -1;
    private TextView tv_sellclass;
    private TextView tvIndicationDes;
    private TextView tvJjz;
    private TextView tv_use;
    private TextView tv_num;
    /**
     * Defaults to -1 when absent. A value of -2 hides the bottom bar, and the value is echoed back
     * in the result so the caller can locate its list item.
     */
    private int position;
    /**
     * Null until the detail request succeeds. Every action that needs drug data checks it first.
     */
    private MedicineInfo realMedicalInfo;

    /**
     * Codes compared against typeFromPage. Any other value, including the -1 default, takes the
     * default branches.
     */
    public static class TypeFromPage {
        public static final int FROM_UNION_DRUG_SEARCH_RESULT = 1;//联合用药搜索结果
        public static final int FROM_PATIENT_SUPPLIER_DIMENSION_SEARCH_RESULT = 2;//搜索 搜索供应商
    }

    /**
     * Sets no position, so position reads as -1. The context is cast to Activity, so passing any
     * other Context throws ClassCastException.
     */
    public static void start(Context activity, MedicineInfo info, int type, int requestCode) {
        Intent intent = new Intent(activity, DrugDetailActivity.class);
        intent.putExtra(KEY_MEDICINE_INFO, info);
        intent.putExtra(KEY_TYPE_FROM_PAGE, type);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    /**
     * Sets no page type, so the bottom button later takes the DrugBox path.
     */
    public static void start(Context context, int position, MedicineInfo info, int requestCode) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra(KEY_MEDICINE_INFO, info);
        intent.putExtra(KEY_MEDICINE_INFO_POSITION, position);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the position overload, plus the recommend flag. That flag is read in initData but no
     * other code here reads it.
     */
    public static void start(Context context, int position, MedicineInfo info, boolean isFromDrugRecommend, int requestCode) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra(KEY_MEDICINE_INFO, info);
        intent.putExtra(KEY_MEDICINE_INFO_POSITION, position);
        intent.putExtra(KEY_MEDICINE_INFO_IS_FROM_DRUGR_ECOMMEND, isFromDrugRecommend);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which attaches the adapter to tagCloudLayout.
        // initData must run before requestDrugDetail, which needs goodId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_drug_detail);
        initView();
        initData();
        requestDrugDetail();
    }

    /**
     * The intent must carry a MedicineInfo, or reading goodId throws NullPointerException. Besides
     * the id, position and page type come from extras, and everything else shown comes from the
     * server.
     */
    private void initData() {
        MedicineInfo medicineInfo = (MedicineInfo) getIntent().getSerializableExtra(KEY_MEDICINE_INFO);
        goodId = medicineInfo.goodId;
        position = getIntent().getIntExtra(KEY_MEDICINE_INFO_POSITION, -1);
        isFromDrugRecommend = getIntent().getBooleanExtra(KEY_MEDICINE_INFO_IS_FROM_DRUGR_ECOMMEND, false);
        typeFromPage = getIntent().getIntExtra(KEY_TYPE_FROM_PAGE, -1);
        drugDetailTagAdapter = new DrugDetailTagAdapter(this);
        tagCloudLayout.setAdapter(drugDetailTagAdapter);
    }

    /**
     * A null record fills nothing. The optional rows are only switched to VISIBLE when their text
     * is non-empty and are never hidden here, so their default visibility comes from the layout.
     */
    private void fillData(MedicineInfo medicineInfo) {
        if (medicineInfo != null) {
            String drugType = medicineInfo.getDrugType();
            if (TextUtils.isEmpty(drugType)) {
                drugTypeTv.setVisibility(View.GONE);
            } else {
                drugTypeTv.setVisibility(View.VISIBLE);
                drugTypeTv.setText(drugType);
            }
            String manual = medicineInfo.manual;
            if (!TextUtils.isEmpty(manual)) {
                // The manual is an HTML fragment. It is wrapped into a full page and loaded with a
                // null base URL.
                wv.loadDataWithBaseURL(null, getHtmlData(manual), "text/html", "UTF-8", null);
            }
            drugSpecTv.setText("规格：" + medicineInfo.getDrugSpec());
            drugNameTv.setText(medicineInfo.title);
            String drugImageUrl = medicineInfo.getDrugImageUrl();
            if (!TextUtils.isEmpty(drugImageUrl)) {
                Glide.with(this)
                        .load(drugImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon)
                        .dontAnimate()
                        .into(drugIv);
            } else {
                drugIv.setImageResource(R.drawable.image_download_fail_icon);
            }
            // The favourite icon mirrors is_doctor_cb, the same flag requestCollect reads to
            // choose between add and remove.
            if (medicineInfo.is_doctor_cb) {
                collectIv.setBackgroundResource(R.drawable.icon_bottom_collect_s);
            } else {
                collectIv.setBackgroundResource(R.drawable.icon_bottom_collect_n);
            }


            List<String> list = medicineInfo.getDrugTagList();
            drugDetailTagAdapter.setList(list);

            // Both the form object and its name are checked, because a missing form would
            // otherwise throw.
            if (medicineInfo.goods$form != null && !TextUtils.isEmpty(medicineInfo.goods$form.name)) {
                tv_sellclass.setText("剂型：" + medicineInfo.goods$form.name);
                tv_sellclass.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(medicineInfo.goods$number)) {
                tv_num.setText("批准文号：" + medicineInfo.goods$number);
                tv_num.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(medicineInfo.generalUsageDes)) {
                tv_use.setText("常规用法：" + medicineInfo.generalUsageDes);
                tv_use.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(medicineInfo.indicationsDes)) {
                tvIndicationDes.setText("适应症：" + medicineInfo.indicationsDes);
                tvIndicationDes.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(medicineInfo.contraindicationDes)) {
                tvJjz.setText("禁忌症：" + medicineInfo.contraindicationDes);
                tvJjz.setVisibility(View.VISIBLE);
            }

            // The switch below can override this. For example, with position -2 and page type 1, a
            // drug that has a valid supplier and is not checked ends up VISIBLE again.
            if (position == -2) {
                bottomLayout.setVisibility(View.GONE);
            }

            switch (typeFromPage) {
                case TypeFromPage.FROM_UNION_DRUG_SEARCH_RESULT:
                    bottomTv.setText("选择该药");
                    // The bottom bar is hidden when there is no valid supplier or the drug is
                    // already checked, so it cannot be chosen twice.
                    if (!medicineInfo.hasValidSupplier()) {
                        bottomLayout.setVisibility(View.GONE);
                    } else if (medicineInfo.check) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case TypeFromPage.FROM_PATIENT_SUPPLIER_DIMENSION_SEARCH_RESULT:
                    bottomLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds a viewport meta tag and CSS that caps images at full width, so manual images scale to
     * the screen. For example, "<p>a</p>" becomes the head string, then "<p>a</p>", then
     * "</body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**
     * Binds views and registers this activity as click listener for exactly three targets: back,
     * favourite and the bottom button.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("药品详情");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        bottomLayout = ((LinearLayout) findViewById(R.id.layout_bottom));
        drugNameTv = (TextView) findViewById(R.id.tv_name);
        drugTypeTv = (TextView) findViewById(R.id.tv_drug_type);
        drugSpecTv = ((TextView) findViewById(R.id.tv_weight));
        collectIv = ((ImageView) findViewById(R.id.iv_collect));
        drugIv = ((ImageView) findViewById(R.id.iv_drug));
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.drug_tag);
        tv_sellclass = (TextView) findViewById(R.id.tv_sellclass);
        tvIndicationDes = (TextView) findViewById(R.id.tvIndicationDes);
        tvJjz = (TextView) findViewById(R.id.tv_jjz);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_num = (TextView) findViewById(R.id.tv_num);
        findViewById(R.id.layout_collect).setOnClickListener(this);
        bottomTv = (TextView) findViewById(R.id.tv_add_to_prescription);
        bottomTv.setOnClickListener(this);
        wv = (WebView) findViewById(R.id.wv_drug_detail);
        wv.getSettings().setJavaScriptEnabled(true);
        // adjust the WebView zoom to the screen density
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Only the densities 120, 160 and 240 dpi are mapped. Any other density keeps the
        // WebView's default zoom.
        if (mDensity == 120) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
    }

    /**
     * Toggles the favourite state on the server. It uses goods.id rather than goodId. The add
     * request also sends userType, while the remove request sends only userId and goodsId.
     */
    private void requestCollect(final ImageView ivStar, final MedicineInfo medicineInfo) {
        String drugId = medicineInfo.goods.id;
        HashMap<String, Object> map = new HashMap<>();
        String url = "";
        if (!medicineInfo.is_doctor_cb) {
            //添加常用药品
            url = Constants.ADD_STANDING_DRUG;
            map.put("goodsId", drugId);
            map.put("userType", UserInfo.getInstance(this).getUserType());
            map.put("userId", UserInfo.getInstance(this).getId());
        } else {
            //取消收藏
            url = Constants.DELETE_DRUG_BY_ID;
            map.put("userId", UserInfo.getInstance(DrugDetailActivity.this).getId());
            map.put("goodsId", drugId);
        }
        QuiclyHttpUtils.createMap(map)
                .post()
                .request(url,
                        DrugCollectResponse.class,
                        new QuiclyHttpUtils.Callback<DrugCollectResponse>() {
                            @Override
                            public void call(boolean success, DrugCollectResponse drugCollectResponse, String result) {
                                // The raw body is parsed again with fastjson, because the success
                                // branch below depends on the type of the data field, not only on
                                // the typed response.
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                if (jsonObject == null) {
                                    QuiclyHttpUtils.toast(DrugDetailActivity.this, drugCollectResponse);
                                    return;
                                }
                                int resultCode = jsonObject.getIntValue("resultCode");
                                String data = jsonObject.getString("data");
                                // The branch is chosen from the reply, not from the request sent.
                                // A data value of the string "success" means a removal; otherwise
                                // data is an object, which means an addition.
                                if (resultCode == 1) {
                                    if ("success".equals(data)) {
                                        //取消收藏
                                        ivStar.setBackgroundResource(R.drawable.icon_bottom_collect_n);
                                        ToastUtils.showToast(DrugDetailActivity.this, getString(R.string.cancelcollection));
                                        // The same event code is posted for both add and remove,
                                        // so listeners learn only that the favourite list changed.
                                        EventBus.getDefault().post(new DrugEventType(100101));
                                        // Updating the local flag makes the next tap send the
                                        // opposite request. onBackPressed also reports this flag
                                        // as KEY_IS_COLLECT.
                                        medicineInfo.is_doctor_cb = false;
                                    } else {
                                        JSONObject object = jsonObject.getJSONObject("data");
                                        object.getString("drugCollectionId");
                                        //收藏成功
                                        ivStar.setBackgroundResource(R.drawable.icon_bottom_collect_s);
                                        ToastUtils.showToast(DrugDetailActivity.this, getString(R.string.havecollection));
                                        EventBus.getDefault().post(new DrugEventType(100101));
                                        medicineInfo.is_doctor_cb = true;
                                    }
                                } else {
                                    // Any resultCode other than 1 shows the server's message, and
                                    // the icon and flag are left unchanged.
                                    ToastUtils.showToast(DrugDetailActivity.this, drugCollectResponse.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * A loading dialog blocks the screen while the GET to drug/goods/viewGoods runs.
     */
    private void requestDrugDetail() {
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", goodId);
        QuiclyHttpUtils.createMap(map).get()
                .request("drug/goods/viewGoods", DrugDetailResponse.class, new QuiclyHttpUtils.Callback<DrugDetailResponse>() {
                    @Override
                    public void call(boolean success, DrugDetailResponse drugDetailResponse, String result) {
                        // The dialog is closed whether the call succeeds or fails. On failure
                        // realMedicalInfo stays null, so favourite and add do nothing and back
                        // sets no result.
                        closeLoadingDialog();
                        if (success) {
                            // DrugChange turns the response data into the MedicineInfo that every
                            // later action reads.
                            realMedicalInfo = DrugChange.getMedicine(drugDetailResponse.data);
                            fillData(realMedicalInfo);
                        }
                    }
                });
    }

    /**
     * With a loaded record, the caller gets RESULT_OK with the fresh record, its position, add
     * flag false and the current favourite state. Without one, the activity just finishes, leaving
     * the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        if (realMedicalInfo != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_MEDICINE_INFO, realMedicalInfo);
            intent.putExtra(KEY_MEDICINE_INFO_POSITION, position);
            intent.putExtra(KEY_IS_ADD_TO_PRESCRIPTION, false);
            intent.putExtra(KEY_IS_COLLECT, realMedicalInfo.is_doctor_cb);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed so the header button returns the same result as the
        // system back key.
        if (v.getId() == R.id.rl_back) {
            DrugDetailActivity.this.onBackPressed();
        } else if (v.getId() == R.id.layout_collect) {
            // the drug detail may not be loaded yet
            if (realMedicalInfo != null) {
                requestCollect(collectIv, realMedicalInfo);
            }
        } else if (v.getId() == R.id.tv_add_to_prescription) {
            // Page type 1 puts the drug in UnionDrugLibBox and returns an empty result. Every
            // other type increments the drug in DrugBox and returns the full result with the add
            // flag true.
            switch (typeFromPage) {
                case TypeFromPage.FROM_UNION_DRUG_SEARCH_RESULT:
                    if (realMedicalInfo != null) {
                        UnionDrugLibBox box = UnionDrugLibBox.getInstance();
                        box.addDrug(realMedicalInfo);
                        finishOk();
                    }
                    break;
                default:
                    if (realMedicalInfo != null) {
                        DrugBox box1 = DrugBox.getInstance();
                        box1.plusOne(realMedicalInfo);

                        Intent intent = new Intent();
                        intent.putExtra(KEY_MEDICINE_INFO, realMedicalInfo);
                        intent.putExtra(KEY_MEDICINE_INFO_POSITION, position);
                        intent.putExtra(KEY_IS_ADD_TO_PRESCRIPTION, true);
                        intent.putExtra(KEY_IS_COLLECT, realMedicalInfo.is_doctor_cb);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * The result carries no extras, so the caller receives only RESULT_OK.
     */
    private void finishOk() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
