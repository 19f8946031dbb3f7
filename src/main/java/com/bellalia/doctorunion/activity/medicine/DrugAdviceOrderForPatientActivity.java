/*
 * Shows one prescription's drug advice to a patient and lets them send the selected drugs to a
 * shopping cart. onCreate reads the prescription id from the intent, wires the views and starts a
 * chained load: the prescription-detail GET fills the patient, doctor, remark and photo views,
 * then triggers the drug-list GET, which orders in-stock drugs first and pre-selects them. Both
 * purchase buttons either post the selection at once or first show a dialog listing drugs without
 * stock, whose listener callbacks (noNeed, addCart) post the same request. A direct buy posts to
 * the temporary-cart URL and hands the response to the cart screen, while adding to the cart posts
 * to the normal cart URL and just opens the cart.
 */
package com.bellalia.doctorunion.activity.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.AgeSexUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.DrugCaseManagerModel;
import com.bellalia.doctorunion.model.ShoppingCartVO;
import com.bellalia.doctorunion.model.ToOrderVO2;
import com.bellalia.doctorunion.views.adapters.DrugAdviceOrderForPatientAdapterV2;
import com.bellalia.doctorunion.views.adapters.GridPictureAdapter;
import com.bellalia.doctorunion.views.dialog.DrugNotEnoughStockDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.medical.proxy.MedicalPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

//用药建议单列表
public class DrugAdviceOrderForPatientActivity extends BellaLiaBaseActivity implements DrugNotEnoughStockDialog.DrugNotEnoughStockListener{

    /**
     * Intent extra key under which start() stores the prescription id that onCreate reads back.
     */
    public static final String KEY_PRESCRIPTION_ID = "key_prescription_id";

    private RecyclerView recyclerView;

    private DrugAdviceOrderForPatientAdapterV2 adapter;

    private TextView patientName, patientAge, patientPhone, remarkTv;
    private ImageView patientPic;

    private FrameLayout doctorLayout;
    private TextView doctorNameTv;

    private LinearLayout pictureLayout;
    private NoScrollerGridView mWechatPickerView;

    private RelativeLayout picLayout;

    /**
     * Read from the intent in onCreate and sent as the query parameter of both GET requests and as
     * businessId of the cart request.
     */
    private String prescriptionId;
    /**
     * Set only after the detail request succeeds; while it is still empty, tapping the doctor row
     * does nothing.
     */
    private String doctorId;

    /**
     * Detail response kept for later steps; requestAddShoppingCart returns early while it is null,
     * so neither purchase button does anything until the first request has succeeded.
     */
    private DrugCaseManagerModel drugCaseManagerModel;

    /**
     * Convenience launcher; the caller supplies the prescription id, and a null id would still
     * start the screen but be sent as the request parameter.
     */
    public static void start(Context context, String prescriptionId) {
        final Intent intent = new Intent(context, DrugAdviceOrderForPatientActivity.class);
        intent.putExtra(KEY_PRESCRIPTION_ID, prescriptionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_advice_order_patient);

        prescriptionId = getIntent().getStringExtra(KEY_PRESCRIPTION_ID);

        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list scrolls together with the surrounding layout
        // rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new DrugAdviceOrderForPatientAdapterV2(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Taps that come within 200 ms of the previous one are ignored, so a double tap
                // does not flip the selection back.
                if (!CommonUtils.isFastClick(200)) {
                    ToOrderVO2.DrugsBean item = adapter.getList().get(position);
                    // Items without stock keep the unchecked state given in requestToOrder, so
                    // they can never be selected.
                    if (item.hasStock()) {          //暂无库存的不能切换选择状态
                        item.check = !item.check;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });


        patientName = findViewById(R.id.patient_name);
        patientPic = findViewById(R.id.patient_pic);
        patientAge = findViewById(R.id.patient_age);
        patientPhone = findViewById(R.id.patient_phone);

        doctorLayout = findViewById(R.id.fl_doctor);
        doctorNameTv = findViewById(R.id.doctor_name_tv);
        doctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against opening the doctor profile before the detail response has
                // supplied a doctor id.
                if (!TextUtils.isEmpty(doctorId)) {
                    MedicalPaths.ActivityNewDoctorInfoActivity.create()
                            .setFriendId(doctorId)
                            .start(DrugAdviceOrderForPatientActivity.this);
                }
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pictureLayout = findViewById(R.id.picture_layout);
        mWechatPickerView = findViewById(R.id.picture_picker);

        remarkTv = findViewById(R.id.remark_text);
        picLayout = findViewById(R.id.rl_pic);
        final ImageView arrowIv = findViewById(R.id.arrow);
        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the prescription photo grid and flips the arrow icon to match its new
                // visibility.
                if (mWechatPickerView.getVisibility() == View.VISIBLE) {
                    mWechatPickerView.setVisibility(View.GONE);
                    arrowIv.setImageResource(R.drawable.union_arrow_gray_down);     //箭头下
                } else {
                    mWechatPickerView.setVisibility(View.VISIBLE);
                    arrowIv.setImageResource(R.drawable.union_arrow_gray_up);       //箭头上
                }
            }
        });

        //加入购物车
        findViewById(R.id.tv_add_cart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick(200)) {
                    // Tracking data needs sourceType from the detail response, so the event is
                    // only sent once that response has arrived; the cart action itself still
                    // proceeds.
                    if (drugCaseManagerModel != null){
                        ArrayMap<String, String> info = new ArrayMap<>();
                        info.put("sourceType", drugCaseManagerModel.sourceType);
                        info.put("prescriptionId", prescriptionId);
                        TrackProcessKt.trackInfo(v, "用药建议单页", "加入并跳转购物车按钮", info);
                    }
                    // When every drug has stock the request goes straight out; otherwise the
                    // dialog decides, passing false so its callback adds to the normal cart.
                    List<ToOrderVO2.DrugsBean> notEnoughDrugs = adapter.getNotEnoughDrugs();        //无库存的药品
                    if (MiscUitl.isEmpty(notEnoughDrugs)) {
                        requestAddShoppingCart(false);
                    } else {
                        DrugNotEnoughStockDialog dialog = new DrugNotEnoughStockDialog(DrugAdviceOrderForPatientActivity.this, notEnoughDrugs, false);
                        dialog.setDrugNotEnoughStockListener(DrugAdviceOrderForPatientActivity.this);
                        dialog.show();
                    }
                }
            }
        });

        //立即购买
        findViewById(R.id.tv_to_buy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick(200)) {
                    ArrayMap<String, String> info = new ArrayMap<>();
                    info.put("prescriptionId", prescriptionId);
                    TrackProcessKt.trackInfo(v, "用药建议单页", "立即购买", info);
                    List<ToOrderVO2.DrugsBean> notEnoughDrugs = adapter.getNotEnoughDrugs();        //无库存的药品
                    if (MiscUitl.isEmpty(notEnoughDrugs)) {
                        requestAddShoppingCart(true);
                    } else {
                        // Passes true so the dialog's callback later asks for a direct buy, using
                        // the temporary-cart URL.
                        DrugNotEnoughStockDialog dialog = new DrugNotEnoughStockDialog(DrugAdviceOrderForPatientActivity.this, notEnoughDrugs, true);
                        dialog.setDrugNotEnoughStockListener(DrugAdviceOrderForPatientActivity.this);
                        dialog.show();
                    }
                }
            }
        });
        // Starts step 1; step 2 (the drug list) is only requested from its success callback.
        requestGetPrescriptionDetail();
    }

    /**
     * Fills the header views from the detail response and is a no-op for a null response, leaving
     * the views as laid out.
     */
    private void setUIDataFromNet(DrugCaseManagerModel data) {
        if (data == null) {
            return;
        }
        patientName.setText(data.patientName);
        GlideUtils.loadCircle(this, data.headPicFileName, patientPic);
        AgeSexUtils.setSexInfo(patientAge, data.sex, data.age);
        // The mobile number is passed through encryptPhone before display, prefixed with a label.
        patientPhone.setText("手机号 " + com.bellalia.doctorunion.common.CommonUtils.encryptPhone(data.patientMobile));
        doctorNameTv.setText(data.doctorName);

        showRemarkText(data.remark);        //设置注意事项

        doctorId = data.doctorId;

        // The photo section is shown only when a prescription photo URL exists; the grid is then
        // fed a one-item list holding that URL.
        if (TextUtils.isEmpty(data.prescriptionUrl)) {//无处方单的照片
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);

            GridPictureAdapter mGridPictureAdapter = new GridPictureAdapter(this);           //处方单照片的适配器
            mWechatPickerView.setAdapter(mGridPictureAdapter);
            mWechatPickerView.setFocusable(false);

            List<String> pictures = new ArrayList<>();
            pictures.add(data.prescriptionUrl);
            mGridPictureAdapter.setDataSet(pictures);
            mGridPictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Falls back to showing the label followed by "无" when the remark is null or empty, so the
     * line is never left blank.
     */
    private void showRemarkText(String content) {
        if (!TextUtils.isEmpty(content)) {
            remarkTv.setText("注意事项：" + content);
        } else {
            remarkTv.setText("注意事项：" + "无");
        }
    }

    //STEP1  获取处方单详情
    private void requestGetPrescriptionDetail() {
        // On success the progress dialog stays up, because requestToOrder shows it again and
        // dismisses it when the drug list finishes; only the failure path dismisses it here.
        ProgressDialogUtil.show(mDialog);

        RequestParams.Builder paramsBuilder = RequestParams.builder();
        paramsBuilder.putParam("prescriptionId", prescriptionId);

        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setParams(paramsBuilder)
                .setUrl(UnionConstants.DRUG_ORDER_DRUGS_PRESCRIPTION);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<DrugCaseManagerModel>() {
            @Override
            public void onSuccessful(String url, DrugCaseManagerModel result) {
                // Stored before the UI is filled, because the cart request and the tracking code
                // read unionId and sourceType from it.
                drugCaseManagerModel = result;
                setUIDataFromNet(result);
                // Chained here so the drug list is only fetched after the prescription details
                // have loaded; if step 1 fails, the list stays empty.
                requestToOrder();       //STEP2 获取药品列表
            }

            @Override
            public void onFailure(int resultCode, String msg, String originResult, ResponseBean<DrugCaseManagerModel> rb) {
                ToastUtil.showToast(DrugAdviceOrderForPatientActivity.this, msg);
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFinish() {
                // Leaves the progress dialog alone, since on success the next request still needs
                // it shown.
                super.onFinish();
            }

        });
    }

    //STEP3 请求添加药品到购物车
    private void requestAddShoppingCart(final boolean isDirectBuy) {
        // Without the detail response there is no unionId to send, so the request is skipped and
        // no progress dialog is shown.
        if (drugCaseManagerModel == null) {
            return;
        }
        ProgressDialogUtil.show(mDialog);

        // The adapter builds the request entries from its list; only checked drugs are expected
        // here, and stock checks were already done by the caller or the dialog.
        List<AddShoppingCartParam.DetailDrugInfo> details = adapter.getSelectedDrugs();

        final AddShoppingCartParam param = new AddShoppingCartParam();
        param.businessId = prescriptionId;
        param.businessType = "prescription";
        param.details = details;
        param.doctorId = doctorId;
        param.page = "用药建议单";
        param.unionId = drugCaseManagerModel.unionId;

        String json = GsonUtil.getGson().toJson(param);

        // A direct buy uses the temporary-cart endpoint so the purchase does not go into the
        // normal cart; e.g. the buy-now button passes true and gets ADD_TEMP_SHOPPING_CART.
        String url = isDirectBuy ? UnionConstants.ADD_TEMP_SHOPPING_CART : UnionConstants.ADD_SHOPPING_CART;
        RequestParams.Builder paramsBuilder = RequestParams.builder();
        paramsBuilder.putParamJson(json);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .setParams(paramsBuilder)
                .setUrl(url);
        // The parameters are sent as one JSON body serialized by Gson from AddShoppingCartParam,
        // so its field names form the request keys.
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<ShoppingCartVO>() {
            @Override
            public void onSuccessful(String url, ShoppingCartVO result) {
                // Only a direct buy forwards the returned cart data to the cart screen; the normal
                // path opens the cart, which is expected to load it itself.
                if (isDirectBuy) {
                    DrugShoppingCartActivity.start(DrugAdviceOrderForPatientActivity.this, result, true);
                } else {
                    DrugShoppingCartActivity.start(DrugAdviceOrderForPatientActivity.this);
                }
            }

            @Override
            public void onFailure(int resultCode, String msg, String originResult, ResponseBean<ShoppingCartVO> rb) {
                ToastUtil.showToast(DrugAdviceOrderForPatientActivity.this, msg);
            }

            @Override
            public void onFinish() {
                // Dismissing in onFinish closes the progress dialog on both success and failure.
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });


    }

    /**
     * Request body for both cart endpoints; Gson maps each public field name to a JSON key, and
     * remark is never set here, so it is left null.
     */
    public static class AddShoppingCartParam {
        public String businessId;

        public String businessType;

        public List<DetailDrugInfo> details;

        public String doctorId;

        public String page;

        public String remark;

        public String unionId;

        /**
         * One entry per selected drug, with the quantity and the chosen supplier.
         */
        public static class DetailDrugInfo {
            public String drugId;
            public int qty;
            public String supplierName;
        }
    }


    //无库存的继续操作
    @Override
    public void noNeed(boolean isDirectBuy) {         //继续购买 -> 继续请求添加购物车
        // Called when the user chooses to go on despite the drugs without stock; the flag passed
        // to the dialog comes back here unchanged, so the right endpoint is chosen.
        requestAddShoppingCart(isDirectBuy);
    }

    @Override
    public void addCart(boolean isDirectBuy) {
        // Same request as noNeed; both dialog choices post the current selection, and drugs
        // without stock stay unchecked.
        requestAddShoppingCart(isDirectBuy);
    }

    //获取药品列表之后，模拟库存大于0
    private void mockSupplierStock(List<ToOrderVO2.DrugsBean> drugs) {
        for (int i = 0; i < drugs.size(); i++) {
            ToOrderVO2.DrugsBean drugsBean = drugs.get(i);
            List<ToOrderVO2.DrugsBean.SuppliersBean> supplier = drugsBean.suppliers;
            if (!MiscUitl.isEmpty(supplier)) {
                for (int j = 0; j < supplier.size(); j++) {
                    ToOrderVO2.DrugsBean.SuppliersBean suppliersBean = supplier.get(j);
                    suppliersBean.store = 3;
                }
            }
        }
    }

    //STEP2. 请求药品列表
    public void requestToOrder() {
        // Shown again even though step 1 left it up; the onFinish below closes it.
        ProgressDialogUtil.show(mDialog);

        RequestParams.Builder paramsBuilder = RequestParams.builder();
        paramsBuilder.putParam("prescriptionId", prescriptionId);

        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setParams(paramsBuilder)
                .setUrl(UnionConstants.GET_TO_ORDERVO_2_BYPRESCRIPTIONID);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<ToOrderVO2>() {
            @Override
            public void onSuccessful(String url, ToOrderVO2 result) {
                // A null or empty drug list leaves the adapter unchanged, so the list stays empty.
                if (!MiscUitl.isEmpty(result.drugs)) {
                    List<ToOrderVO2.DrugsBean> stockSet = new ArrayList<>();
                    List<ToOrderVO2.DrugsBean> withoutStockSet = new ArrayList<>();
                    for (int i = 0; i < result.drugs.size(); i++) {
                        ToOrderVO2.DrugsBean drugsBean = result.drugs.get(i);
                        // In-stock drugs start selected and drugs without stock start unselected,
                        // which matches the click rule that blocks toggling drugs without stock.
                        if (drugsBean.hasStock()) {         //有库存  勾选状态
                            drugsBean.check = true;
                            stockSet.add(drugsBean);
                        } else {
                            drugsBean.check = false;
                            withoutStockSet.add(drugsBean);
                        }
                    }
                    // In-stock drugs are listed first in their server order, followed by those
                    // without stock; e.g. server order A(no stock), B(stock), C(stock) is shown as
                    // B, C, A.
                    stockSet.addAll(withoutStockSet);
                    adapter.setList(stockSet);
                }
            }

            @Override
            public void onFailure(int resultCode, String msg, String originResult, ResponseBean<ToOrderVO2> rb) {
                ToastUtil.showToast(DrugAdviceOrderForPatientActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog both when the list loads and when the request fails.
                ProgressDialogUtil.dismiss(mDialog);
            }

        });
    }


}
