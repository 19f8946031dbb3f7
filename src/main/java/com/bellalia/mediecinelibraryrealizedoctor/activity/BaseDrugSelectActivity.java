/*
 * Acts as the base for drug-selection screens. It keeps a shared bottom bar in step with a box of
 * selected drugs and submits that selection. The isSupplierDimension intent extra picks the box,
 * DrugBoxForPatient when true and DrugBox otherwise. setContentView wires the bottom view and its
 * listeners, so subclasses must call it before onResume refreshes that view. Confirming posts the
 * selected goods ids to the add-batch endpoint; on success it copies and empties the box and
 * broadcasts the drugs on EventBus. onActivityResult adds a usage returned by another screen to a
 * DrugBox entry and rebuilds that drug's description text.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.CategoryDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBoxForPatient;
import com.bellalia.mediecinelibraryrealizedoctor.widget.DrugSelectBottomView;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 选药基类Activity
 */
public class BaseDrugSelectActivity extends BaseActivity implements View.OnClickListener {

    // AspectJ join points used for start-time and click tracking
    private static JoinPoint.StaticPart onCreateJoinPoint;
    /**
     * Paired with onDestroyJoinPoint, so both tracked methods reach their aspects with a prebuilt
     * signature.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    /**
     * Must be set before setContentView, which passes its current value to the bottom view. An
     * empty value also turns off confirm-button tracking.
     */
    protected String mPointPageName; //埋点的页面名称

    /**
     * Looked up in setContentView and null before it, so onResume needs a layout that has
     * drug_select_bottom_view.
     */
    public DrugSelectBottomView drugSelectBottomView;
    /**
     * Built in setContentView. On a count change it updates the active box and then refills the
     * bottom bar.
     */
    public CategoryDrugAdapter.DrugSelectCountChangeListener drugSelectCountChangeListener;

    /**
     * Request code whose OK result refreshes the bar and rebroadcasts the returned drug.
     */
    public static final int ADD_TO_PRESCRIPTION = 200;

    /**
     * Read from the intent (default 1) and passed unchanged into DrugSelectMedicinesEvent.
     */
    public int drugSelectMode;

    /**
     * Read from the intent (default 10) and passed unchanged into DrugSelectMedicinesEvent.
     */
    public int drugSelectServiceType;
    /**
     * 判断来自按供应商科室分类
     */
    protected boolean isSupplierDimension;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseDrugSelectActivity.java", BaseDrugSelectActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.bellalia.mediecinelibraryrealizedoctor.activity.BaseDrugSelectActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 51);
        // Signatures for onClick and onDestroy, which hand them to ViewTrack and
        // ActivityStartTimeTrack.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.bellalia.mediecinelibraryrealizedoctor.activity.BaseDrugSelectActivity", "android.view.View", "v",
                        "", "void"), 244);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy",
                        "com.bellalia.mediecinelibraryrealizedoctor.activity.BaseDrugSelectActivity", "", "", "", "void"), 253);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy. EventBus rejects a subscriber with no @Subscribe method, so
        // concrete subclasses must declare one.
        EventBus.getDefault().register(this);
        drugSelectServiceType = getIntent().getIntExtra("drugSelectServiceType", 10);
        drugSelectMode = getIntent().getIntExtra("drugSelectMode", 1);
        // Read before any subclass calls setContentView, which relies on this flag for the
        // listeners and the bottom view.
        isSupplierDimension = getIntent().getBooleanExtra("isSupplierDimension", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The boxes are reached through getInstance, so their contents can change while this
        // screen is away; the bar is refilled on each resume.
        drugSelectBottomView.fillDrugBottomViewData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Found only after super.setContentView has inflated the layout. If the id is absent, the
        // next line throws NullPointerException.
        drugSelectBottomView = findViewById(R.id.drug_select_bottom_view);
        drugSelectBottomView.setmPointPageName(mPointPageName);
        drugSelectCountChangeListener = new CategoryDrugAdapter.DrugSelectCountChangeListener() {
            @Override
            public void onNumChange(MedicineInfo medicineInfo) {
                // Sends the count change to the same box that the confirm step later reads and
                // clears.
                if (isSupplierDimension) {
                    DrugBoxForPatient.getInstance().onDrugNumberChange(medicineInfo);
                } else {
                    DrugBox.getInstance().onDrugNumberChange(medicineInfo);
                }
                drugSelectBottomView.fillDrugBottomViewData();
            }
        };
        drugSelectBottomView.setDrugSelectBottomViewListener(new DrugSelectBottomView.DrugSelectBottomViewListener() {
            @Override
            public void onDrugChange(MedicineInfo medicineInfo) {
                drugSelectBottomView.fillDrugBottomViewData();
                // Runs in this order: refresh the bar, call the subclass hook, then notify other
                // subscribers.
                BaseDrugSelectActivity.this.onDrugChange(medicineInfo);
                EventBus.getDefault().post(new DrugSelectBottomViewChangeEvent(medicineInfo));
            }

            @Override
            public void onConfirm(ArrayList<MedicineInfo> selectedDrugList) {
                if (!TextUtils.isEmpty(mPointPageName)) {
                    // Tracks the confirm button only when a page name was set before
                    // setContentView.
                    TrackProcessKt.trackInfo(mPointPageName, "选好了按钮", getClass().getName(), "");
                }
                requestAddBatchDrug(getSelectedDrugIds(selectedDrugList));
            }

        });
        drugSelectBottomView.setSupplierDimension(isSupplierDimension);
        drugSelectBottomView.setMode(DrugSelectBottomView.MODE_DRUG_SELECT);
    }

    private List<String> getSelectedDrugIds(ArrayList<MedicineInfo> selectedDrugList) {
        List<String> drugIds = new ArrayList<>();
        // Maps each selected drug to its goodId, keeping list order and any duplicates.
        for (int i = 0; i < selectedDrugList.size(); i++) {
            drugIds.add(selectedDrugList.get(i).goodId);
        }
        return drugIds;
    }

    private void requestAddBatchDrug(List<String> drugIds) {
        // Shown here and closed in the callback's onFinish.
        showLoadingDialog();

        String url = Constants.ADD_BATCH;

        AddDrugBody body = new AddDrugBody();
        body.userId = DcUserDB.getUserId();
        body.goodsIds = drugIds;
        // Gson writes the public field names. For example, ids a and b give
        // {"userId":…,"goodsIds":["a","b"]}.
        String bodyJson = GsonUtil.getGson().toJson(body);

        DcNet.with(this)
                .doAsynRequest(
                        new RequestBean.Builder()
                                .setMethod("POST")
                                .setUrl(url)
                                .putParamJson(bodyJson),
                        new NormalResponseCallback<Void>() {
                            @Override
                            public void onFinish() {
                                // Closes the dialog after the superclass's own finish handling.
                                super.onFinish();
                                closeLoadingDialog();
                            }

                            @Override
                            public void onSuccessful(String msg, Void o) {


                                // The drugs are copied into a fresh list before clearDrugBox, so
                                // the event keeps its own list whatever clearing does to the box's
                                // list. Each branch empties the box it reads.
                                if (isSupplierDimension) {
                                    List<MedicineInfo> drugList = DrugBoxForPatient.getInstance().getDrugList();
                                    ArrayList<MedicineInfo> medicineInfos = new ArrayList<>();
                                    medicineInfos.addAll(drugList);
                                    DrugBoxForPatient.getInstance().clearDrugBox();
                                    EventBus.getDefault().post(new DrugSelectMedicinesEvent(drugSelectMode, drugSelectServiceType, medicineInfos));
                                } else {
                                    List<MedicineInfo> drugList = DrugBox.getInstance().getDrugList();
                                    ArrayList<MedicineInfo> medicineInfos = new ArrayList<>();
                                    medicineInfos.addAll(drugList);
                                    DrugBox.getInstance().clearDrugBox();
                                    EventBus.getDefault().post(new DrugSelectMedicinesEvent(drugSelectMode, drugSelectServiceType, medicineInfos));
                                }


                            }

                            @Override
                            public void onFailure(int errCode, String msg, String query, ResponseBean<Void> responseBean) {
                                // Shows the server message. The box is left untouched, so the user
                                // can confirm again.
                                ToastUtil.showToast(BaseDrugSelectActivity.this, msg);
                            }
                        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_ADD_USAGE returns a usage for the drug at "position" in DrugBox, even in supplier
        // dimension. Positions outside the list are ignored.
        if (requestCode == DrugSelectBottomView.REQUEST_CODE_ADD_USAGE && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing position falls back to 0, so the usage goes to the first drug.
                int position = data.getIntExtra("position", 0);
                String DrugResultStr = data.getStringExtra("result");
                DrugResult result = JsonMananger.jsonToBean(DrugResultStr, DrugResult.class);
                List<MedicineInfo> medicineInfoList = DrugBox.getInstance().getDrugList();
                if (medicineInfoList != null && medicineInfoList.size() > position) {
                    MedicineInfo med = medicineInfoList.get(position);
                    GoodsUsagesGoods goodsUsagesGoods = new GoodsUsagesGoods();
                    goodsUsagesGoods.patients = result.getPatients();
                    goodsUsagesGoods.quantity = result.getQuantity();
                    goodsUsagesGoods.times = result.getTimes();
                    // Period is an inner class, so it is created through the goodsUsagesGoods
                    // instance.
                    GoodsUsagesGoods.Period period = goodsUsagesGoods.new Period();
                    // Days and method are set only when non-empty; otherwise they keep
                    // GoodsUsagesGoods' defaults.
                    if (!TextUtils.isEmpty(result.getDays()))
                        goodsUsagesGoods.days = result.getDays();
                    if (!TextUtils.isEmpty(result.getMethod()))
                        goodsUsagesGoods.method = result.getMethod();
                    try {
                        // A non-integer or null number makes Integer.valueOf throw
                        // NumberFormatException. The exception is printed, and unit and medieUnit
                        // stay unset because they are assigned after the parse.
                        period.number = Integer.valueOf(result.getNumber());
                        period.unit = result.getUnit();
                        period.medieUnit = result.getMedieUnit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goodsUsagesGoods.period = period;
                    goodsUsagesGoods.usageDes = result.getUsageTitle();
                    goodsUsagesGoods.doasTitle = result.getDoasTitle();
                    // The newest usage goes to index 0. A null or empty list is replaced by a new
                    // one-element list.
                    if (med.goods_usages_goods != null && med.goods_usages_goods.size() > 0) {
                        med.goods_usages_goods.add(0, goodsUsagesGoods);
                    } else {
                        ArrayList<GoodsUsagesGoods> goodsusagesgoods = new ArrayList<>();
                        goodsusagesgoods.add(goodsUsagesGoods);
                        med.goods_usages_goods = goodsusagesgoods;
                    }

                    // Method and days get a two-space prefix when present, otherwise they add
                    // nothing.
                    String method = "";
                    if (!TextUtils.isEmpty(goodsUsagesGoods.method)) {
                        method = "  " + goodsUsagesGoods.method;
                    }
                    String days = "";
                    if (!TextUtils.isEmpty(goodsUsagesGoods.days)) {
                        days = "  " + goodsUsagesGoods.days;
                    }

                    // A quantity of "0" prints 每次适量 in place of a numeric dose. Example: patients
                    // 口服, number 1, unit 日, times 3, quantity 2, medieUnit 片, no method, days 7天
                    // give "口服  1日3次  每次2片  7天".
                    if ("0".equals(goodsUsagesGoods.quantity)) {
                        med.usageDes = goodsUsagesGoods.patients + "  " + goodsUsagesGoods.period.number + goodsUsagesGoods.period.unit +
                                goodsUsagesGoods.times + "次" + "  每次适量" + method + days;
                    } else {
                        med.usageDes = goodsUsagesGoods.patients + "  " + goodsUsagesGoods.period.number + goodsUsagesGoods.period.unit +
                                goodsUsagesGoods.times + "次" + "  每次" + goodsUsagesGoods.quantity + goodsUsagesGoods.period.medieUnit + method + days;
                    }

                    // The bar is refilled only when the position matched an entry.
                    drugSelectBottomView.fillDrugBottomViewData();
                }
            }
        }

        if (requestCode == ADD_TO_PRESCRIPTION && resultCode == Activity.RESULT_OK) {
            MedicineInfo selectedMedicineInfo = (MedicineInfo) data.getSerializableExtra("key_medicine_info");
            int selectedPosition = data.getIntExtra("key_medicine_info_position", 0);
            // is_add_to_prescription
            boolean isAddToPrescription = data.getBooleanExtra("key_is_add_to_prescription", false);

            // Follows the same order as the bottom view's onDrugChange callback: refresh, subclass
            // hook, then event.
            drugSelectBottomView.fillDrugBottomViewData();

            onDrugChange(selectedMedicineInfo);
            EventBus.getDefault().post(new DrugSelectBottomViewChangeEvent(selectedMedicineInfo));
        }
    }


    public void hideSoftInput(Activity pActivity) {
        InputMethodManager imm = (InputMethodManager) pActivity.getSystemService(INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        // Falls back to a fresh View when nothing has focus, so getWindowToken is called on a
        // non-null view.
        View view = pActivity.getCurrentFocus();
        if (view == null) {
            view = new View(pActivity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to ViewTrack. Subclass overrides keep this tracking only if they
        // call super.
        ViewTrack.aspectOf().onClick(Factory.makeJP(onClickJoinPoint, this, this, v));
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, skipping FragmentActivity's default back handling such as popping the
        // fragment back stack.
        finish();
    }

    /**
     * Hook for subclasses, empty by default. It is called after the bar refresh and before the
     * change event is posted.
     */
    protected void onDrugChange(MedicineInfo medicineInfo) {

    }

    @Override
    protected void onDestroy() {
        // The destroy is reported first, and unregistering after super.onDestroy balances the
        // register in onCreate.
        ActivityStartTimeTrack.aspectOf().onDestroy(Factory.makeJP(onDestroyJoinPoint, this, this));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request body for the add-batch call, serialized by Gson with these field names.
     */
    public static class AddDrugBody {
        public String userId;
        public List<String> goodsIds;
    }
}
