/*
 * Shows one medicine in a bottom-anchored dialog with its details and usage options, loads up to
 * three similar drugs from the server, and lets the user toggle a collection flag or confirm a
 * quantity. The constructors inflate the layout and bind every view once. setMedicineInfo then
 * stores the item, fills the views at once and starts the asynchronous similar-drug request, whose
 * callback shows or hides that section. Clicks all go through onClick, which writes quantity and
 * collection state back into the shared MedicineInfo. The recommend flag must be set before
 * setMedicineInfo, because fillData reads it only at that moment.
 */
package com.bellalia.mediecinelibraryrealizedoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.MediceUsageAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.SimilarDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugCollectResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugListResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：相似药弹窗
 */
public class SimilarDialog extends Dialog implements View.OnClickListener {

    private View view;
    /**
     * Current item, replaced by setMedicineInfo and mutated in place: num on confirm, is_doctor_cb
     * on collect, and isCheck on its first usage entry, so the caller sees these changes.
     */
    private MedicineInfo medicineInfo;

    private Context context;
    private SimilarDrugAdapter similarDrugAdapter;

    ImageView drugImage;
    TextView drugName;
    TextView drugTypeTv;
    TextView drugSpec;
    TextView drugCompany;
    TextView stockWarnTv;
    GoodsCarEditView goodsCarEditView;
    ListView drugUsageLv;
    TextView usageTitleTv;
    TextView drugUsage;
    TextView jjzTv;      //禁忌症
    TextView similarDrugTitleTv;
    RecyclerView drugSimilarRv;

    ImageView collectIv;

    private MediceUsageAdapter mediceUsageAdapter;
    /**
     * Optional; onClick checks it for null before calling it.
     */
    private SimilarDialogListener similarDialogListener;

    /**
     * Read only inside fillData, so changing it after setMedicineInfo has no visible effect until
     * the next setMedicineInfo.
     */
    boolean isFromDrugRecommend;

    public SimilarDialog(@NonNull Context context) {
        super(context);
        initDialog(context);

    }

    /**
     * Called with the same MedicineInfo both after adding to the prescription and after the close
     * icon, but not when the root view is tapped.
     */
    public interface SimilarDialogListener {
        void onFinish(MedicineInfo medicineInfo);
    }

    public SimilarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    public void setSimilarDialogListener(SimilarDialogListener similarDialogListener) {
        this.similarDialogListener = similarDialogListener;
    }

    /**
     * Must precede setMedicineInfo for the stock warning to take it into account.
     */
    public void setFromDrugRecommend(boolean fromMerchant) {
        isFromDrugRecommend = fromMerchant;
    }

    private void initDialog(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.pop_similar_drug, null);
        setCancelable(true);
        // 设置window背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 设置dialog的位置在底部
        setContentView(view);
        // Gravity is applied after setContentView, and the attribute object is then widened to
        // full screen width with content height.
        getWindow().setGravity(Gravity.BOTTOM);
        // 获得window窗口的属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        initView();
    }

    private void initView() {
        // Tapping any area of the root that no child handles with its own listener dismisses the
        // dialog without calling the listener.
        findViewById(R.id.root_view).setOnClickListener(this);
        drugImage = view.findViewById(R.id.iv_drug);
        drugName = view.findViewById(R.id.tv_name);
        drugTypeTv = view.findViewById(R.id.tv_drug_type);
        drugSpec = view.findViewById(R.id.tv_weight);
        drugCompany = view.findViewById(R.id.tv_factory);
        stockWarnTv = view.findViewById(R.id.tv_red_drug);
        goodsCarEditView = view.findViewById(R.id.subview_add);
        ImageView closeImage = view.findViewById(R.id.iv_cancel);
        closeImage.setOnClickListener(this);
        drugUsage = view.findViewById(R.id.tv_usage);
        jjzTv = view.findViewById(R.id.tv_jjz);

        usageTitleTv = view.findViewById(R.id.tv_usage_title);
        drugUsageLv = view.findViewById(R.id.lv_usage);
        similarDrugTitleTv = view.findViewById(R.id.tv_similar_drug_title);
        drugSimilarRv=view.findViewById(R.id.rv_similar_drug);
        // Similar drugs scroll horizontally in a single row.
        drugSimilarRv.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        similarDrugAdapter = new SimilarDrugAdapter(context);
        similarDrugAdapter.setSimilarDrugClickListener(new SimilarDrugAdapter.SimilarDrugClickListener() {
            @Override
            public void onDrugClick(MedicineInfo medicineInfo) {
                // The dialog is dismissed before the detail screen opens; the -1 and 200 arguments
                // are passed through unchanged.
                dismiss();
                DrugDetailActivity.start(context, -1, medicineInfo, 200);
            }
        });
        drugSimilarRv.setAdapter(similarDrugAdapter);

        view.findViewById(R.id.layout_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_add_to_prescription).setOnClickListener(this);

        collectIv = view.findViewById(R.id.iv_collect);

    }

    public MedicineInfo getMedicineInfo() {
        return medicineInfo;
    }

    /**
     * Requires medicineInfo.goods to be non-null because its id is read here; the views are filled
     * synchronously while the similar list arrives later from the callback.
     */
    public void setMedicineInfo(MedicineInfo medicineInfo) {
        this.medicineInfo = medicineInfo;
        fillData();
        requestSimilarGoods(medicineInfo.goods.id);
    }

    private void fillData() {
        String drugType = medicineInfo.getDrugType();
        if (TextUtils.isEmpty(drugType)) {
            drugTypeTv.setVisibility(View.GONE);
        } else {
            drugTypeTv.setVisibility(View.VISIBLE);
            drugTypeTv.setText(drugType);
        }

        // The contraindication row is only made visible here; when the text is empty its
        // visibility is left as it already was.
        if (!TextUtils.isEmpty(medicineInfo.contraindicationDes)) {
            jjzTv.setText("禁忌症：" + medicineInfo.contraindicationDes);
            jjzTv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(medicineInfo.generalUsageDes)) {
            drugUsage.setVisibility(View.GONE);
        } else {
            drugUsage.setVisibility(View.VISIBLE);
            drugUsage.setText(medicineInfo.generalUsageDes);
        }


        drugSpec.setText(medicineInfo.getDrugSpec());
        drugName.setText(medicineInfo.title);
        drugCompany.setText(medicineInfo.goods$manufacturer);

        // Both conditions are needed; for example a warned item with a supplierStoreQty of 5 shows
        // "库存紧张 余量5" only when the dialog was marked as coming from the recommend flow.
        if (medicineInfo.isStockWarning() && isFromDrugRecommend) {
            stockWarnTv.setVisibility(View.VISIBLE);
            stockWarnTv.setText("库存紧张 余量" + medicineInfo.thirdSupplierInfoStockHighestVO.supplierStoreQty);
        } else {
            stockWarnTv.setVisibility(View.GONE);
        }

        // The editor starts from the quantity already on the item, which onClick later reads back.
        goodsCarEditView.setNumber(medicineInfo.num);

        String drugImageUrl = medicineInfo.getDrugImageUrl();
        // An empty URL skips Glide and shows the failure icon directly; the same icon also serves
        // as placeholder and error image for a real URL.
        if (!TextUtils.isEmpty(drugImageUrl)) {
            Glide.with(context)
                    .load(drugImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .dontAnimate()
                    .into(drugImage);

        } else {
            drugImage.setImageResource(R.drawable.image_download_fail_icon);
        }
        // Pre-selects the first usage by mutating the shared list entry, before the adapter below
        // is built, so the first row appears checked.
        if (medicineInfo.goods_usages_goods != null && medicineInfo.goods_usages_goods.size() > 0) {
            medicineInfo.goods_usages_goods.get(0).isCheck = true;
        }

        // The icon mirrors is_doctor_cb, which requestCollect flips after each successful call.
        if (medicineInfo.is_doctor_cb) {
            collectIv.setBackgroundResource(R.drawable.icon_bottom_collect_s);
        } else {
            collectIv.setBackgroundResource(R.drawable.icon_bottom_collect_n);
        }

        // A null or empty usage list hides both the list and its title; otherwise a new adapter is
        // created on every fill.
        if (medicineInfo.goods_usages_goods == null || medicineInfo.goods_usages_goods.isEmpty()) {
            drugUsageLv.setVisibility(View.GONE);
            usageTitleTv.setVisibility(View.GONE);
        } else {
            drugUsageLv.setVisibility(View.VISIBLE);
            usageTitleTv.setVisibility(View.VISIBLE);

            mediceUsageAdapter = new MediceUsageAdapter(context, medicineInfo.goods_usages_goods);
            drugUsageLv.setAdapter(mediceUsageAdapter);
            mediceUsageAdapter.setList(medicineInfo.goods_usages_goods);
        }

    }

    /**
     * Asks for page 0 with a page size of 3 via GET; the server decides how many items actually
     * come back.
     */
    private void requestSimilarGoods(String goodsId) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsId", goodsId);
        paramsMap.put("pageIndex", 0);
        paramsMap.put("pageSize", 3);
        QuiclyHttpUtils.createMap(paramsMap)
                .get()
                .request("drug/goods/getSimilarGoods", DrugListResponse.class, new QuiclyHttpUtils.Callback<DrugListResponse>() {
                    @Override
                    public void call(boolean isSuccess, DrugListResponse drugListResponse, String s) {
                        // A failed call, a null response or null data all collapse to null, so the
                        // section is hidden rather than showing stale items.
                        ArrayList<DrugData> drugDataList = isSuccess && drugListResponse != null && drugListResponse.data != null
                                ? drugListResponse.data.pageData : null;
                        if (drugDataList != null && drugDataList.size() > 0) {
                            similarDrugTitleTv.setVisibility(View.VISIBLE);
                            drugSimilarRv.setVisibility(View.VISIBLE);

                            // DrugChange converts the server DrugData entries into MedicineInfo,
                            // the type the adapter and the click callback use.
                            ArrayList<MedicineInfo> similarDrugList = DrugChange.getMedicineList(drugDataList);
                            similarDrugAdapter.setMedicineInfoList(similarDrugList);
                        } else {
                            similarDrugTitleTv.setVisibility(View.GONE);
                            drugSimilarRv.setVisibility(View.GONE);
                        }

                    }
                });

    }

    /**
     * Chooses the endpoint from the current is_doctor_cb: a collected item goes to
     * DELETE_DRUG_BY_ID with userId and goodsId, any other to ADD_STANDING_DRUG, which also sends
     * userType.
     */
    private void requestCollect(final ImageView ivStar, final MedicineInfo medicineInfo) {
        String goodsId = medicineInfo.goods.id;

        String requestUrl;
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (medicineInfo.is_doctor_cb) {
            requestUrl = Constants.DELETE_DRUG_BY_ID;
            paramsMap.put("userId", UserInfo.getInstance(context).getId());
            paramsMap.put("goodsId", goodsId);
        } else {
            requestUrl = Constants.ADD_STANDING_DRUG;
            paramsMap.put("goodsId", goodsId);
            paramsMap.put("userType", UserInfo.getInstance(context).getUserType());
            paramsMap.put("userId", UserInfo.getInstance(context).getId());
        }
        QuiclyHttpUtils.createMap(paramsMap)
                .post()
                .request(requestUrl, DrugCollectResponse.class, new QuiclyHttpUtils.Callback<DrugCollectResponse>() {
                    @Override
                    public void call(boolean isSuccess, DrugCollectResponse drugCollectResponse, String content) {
                        // The raw response text is parsed again instead of using the typed object,
                        // because data can be either a string or an object; unparseable text falls
                        // back to the typed response's toast.
                        JSONObject jsonObject = JSONObject.parseObject(content);
                        if (jsonObject == null) {
                            QuiclyHttpUtils.toast(context, drugCollectResponse);
                            return;
                        }
                        int resultCode = jsonObject.getIntValue("resultCode");
                        String data = jsonObject.getString("data");

                        // With resultCode 1, data equal to "success" is taken as a removal, for
                        // example {"resultCode":1,"data":"success"} turns the icon off; any other
                        // data is read as an object, meaning the item was added.
                        if (resultCode == 1) {
                            if ("success".equals(data)) {
                                ivStar.setBackgroundResource(R.drawable.icon_bottom_collect_n);
                                ToastUtils.showToast(context, context.getString(R.string.cancelcollection));
                                // The same event code is posted for both removal and addition so
                                // subscribers can refresh their lists.
                                EventBus.getDefault().post(new DrugEventType(100101));
                                // Updating the flag makes the next tap choose the opposite
                                // endpoint.
                                medicineInfo.is_doctor_cb = false;
                            } else {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                String drugCollectionId = dataJsonObject.getString("drugCollectionId");
                                ivStar.setBackgroundResource(R.drawable.icon_bottom_collect_s);
                                ToastUtils.showToast(context, context.getString(R.string.havecollection));
                                EventBus.getDefault().post(new DrugEventType(100101));
                                medicineInfo.is_doctor_cb = true;

                            }
                        } else {
                            // Any resultCode other than 1 leaves the icon and flag unchanged and
                            // shows the server message.
                            ToastUtils.showToast(context, drugCollectResponse.getResultMsg());
                        }


                    }
                });

    }

    /**
     * Requires setMedicineInfo to have run first, since the add, collect and close branches all
     * use medicineInfo.
     */
    @Override
    public void onClick(View viewPara) {

        int id = viewPara.getId();
        if (id == R.id.tv_add_to_prescription) {
            // The quantity is copied from the editor before notifying, so the listener receives
            // the edited amount; the close branch skips this and keeps the previous num.
            medicineInfo.num = goodsCarEditView.getNumber();
            dismiss();
            if (similarDialogListener != null) {
                similarDialogListener.onFinish(medicineInfo);
            }
        } else if (id == R.id.layout_collect) {
            requestCollect(collectIv, medicineInfo);
        } else if (id == R.id.iv_cancel) {
            dismiss();
            if (similarDialogListener != null) {
                similarDialogListener.onFinish(medicineInfo);
            }
        } else if (id == R.id.root_view) {
            dismiss();
        }
    }
}
