/*
 * Shows a two-level drug category browser. On creation it fetches a category tree and keeps only
 * top-level nodes that have children. It lists those on the left and the first node's children on
 * the right. Tapping a first-level item swaps the right list to that item's children, and tapping
 * a second-level item opens a category-filtered search result screen. A drug-selection event
 * received through EventBus in mode 1 is turned into an add-to-cart request, using the doctor and
 * union ids from the launching intent, and the cart opens on success.
 */
package com.bellalia.patientcircle.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.activity.medicine.DrugShoppingCartActivity;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.ShoppingCartVO;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugSearchForPatientActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DrugTypeAdapter;
import com.bellalia.patientcircle.http.bean.ExtTreeNode;
import com.bellalia.patientcircle.utils.CommonUitls;
import com.bellalia.router.medicineLibraryRealizeDoctor.proxy.MedicineDoctorPaths;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 药品分类列表页
 */

public class DrugTypeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent extras in onCreate and used only as fields of the add-to-cart
     * request body.
     */
    private String unionId;
    private String doctorId;
    private RecyclerView levelOneRv;
    private RecyclerView levelTwoRv;
    /**
     * oneAdapter holds the filtered first-level nodes and the selected position; twoAdapter always
     * shows the children of whichever first-level node was last selected.
     */
    private DrugTypeAdapter oneAdapter;
    private DrugTypeAdapter twoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_type_list);
        // Needed for onEventMainThread to receive DrugSelectMedicinesEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        unionId = getIntent().getStringExtra("unionId");
        doctorId = getIntent().getStringExtra("doctorId");
        // Must run before requestTypeList, because the response callback writes into oneAdapter
        // and twoAdapter, which are created here.
        initView();
        requestTypeList();
    }

    public void requestTypeList() {

        showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/drug/goods2/medicationTypes/tree");
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<List<ExtTreeNode>>() {
            @Override
            public void onSuccessful(String msg, List<ExtTreeNode> list) {
                List<ExtTreeNode> levelOneList = new ArrayList<>();
                // Drops top-level nodes without children, so every left-hand entry has something
                // to show on the right; for example, a tree of A (2 children) and B (no children)
                // yields just [A].
                for (int i = 0; i < list.size(); i++) {
                    if (!MiscUitl.isEmpty(list.get(i).children)) {
                        levelOneList.add(list.get(i));
                    }
                }
                // Selection is reset to 0 so it matches the default children shown below; if no
                // node survives the filter, the right list keeps whatever it held before.
                oneAdapter.setSelectPosition(0);
                oneAdapter.setList(levelOneList);
                if (!levelOneList.isEmpty()) {
                    List<ExtTreeNode> twoLevelList = levelOneList.get(0).children;//默认取第一个的孩子
                    twoAdapter.setList(twoLevelList);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, String info, ResponseBean<List<ExtTreeNode>> responseBean) {
                ToastUtil.showToast(DrugTypeListActivity.this, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog opened at the start of the request.
                dismissDialog();
            }
        });
    }

    private void initView() {
        //搜索
        CommonUitls.initSearchView(findViewById(R.id.ll_commond_search_content), false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrugSearchForPatientActivity.start(DrugTypeListActivity.this, true);
            }
        }).setHint("搜索药品");
        //RecycleView
        levelOneRv = (RecyclerView) findViewById(R.id.lv_one);
        levelOneRv.setLayoutManager(new LinearLayoutManager(this));
        levelTwoRv = (RecyclerView) findViewById(R.id.lv_two);
        levelTwoRv.setLayoutManager(new LinearLayoutManager(this));
        //Adapter
        oneAdapter = new DrugTypeAdapter(context);
        twoAdapter = new DrugTypeAdapter(context);
        oneAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i) {
                // i is the adapter position in the current first-level list, used both to mark the
                // selection and to pick the node whose children fill the right list.
                oneAdapter.setSelectPosition(i);
                List<ExtTreeNode> twoLevelList = oneAdapter.getList().get(i).children;
                twoAdapter.setList(twoLevelList);
            }
        });
        twoAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i) {
                // The tapped node's id and name become the search filter, with the supplier
                // dimension flag set to true.
                ExtTreeNode node = twoAdapter.getList().get(i);
                MedicineDoctorPaths.ActivityDrugSearchResultForPatient.create()
                        .setDrugTypeId(node.id)
                        .setIsSupplierDimension(true)
                        .setDrugTypeName(node.name)
                        .start(DrugTypeListActivity.this);
            }
        });
        levelOneRv.setAdapter(oneAdapter);
        levelTwoRv.setAdapter(twoAdapter);
        //返回
        findViewById(R.id.back_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectMedicinesEvent event) {
        // Only selection mode 1 triggers the cart flow; events with any other mode are ignored by
        // this activity.
        if (event.drugSelectMode == 1) {
            AppManager.getAppManager().removeUpActivity(DrugTypeListActivity.class);
            ArrayList<MedicineInfo> medicineInfos = event.medicineInfos;
            // A null or empty selection sends no request.
            if (!MiscUitl.isEmpty(medicineInfos)) {
                requestAddShoppingCart(medicineInfos);
            }
        }
    }

    /**
     * Builds the cart request body from the selection plus the intent's doctorId and unionId;
     * businessId and remark are left unset. It then posts the body as JSON and opens the shopping
     * cart screen on success or shows the error message on failure.
     */
    private void requestAddShoppingCart(List<MedicineInfo> medicineInfos) {
        showDilog();
        AddShoppingCartParam addShoppingCartParam = new AddShoppingCartParam();
        addShoppingCartParam.businessType = "direct";
        addShoppingCartParam.details = getSelectedDrugs(medicineInfos);
        addShoppingCartParam.doctorId = doctorId;
        addShoppingCartParam.page = "用户选药";
        addShoppingCartParam.unionId = unionId;
        String json = GsonUtil.getGson().toJson(addShoppingCartParam);

        RequestParams.Builder builder = RequestParams.builder();
        builder.putParamJson(json);

        // The "JSON" method sends the Gson-serialised body put into the params builder above.
        RequestBean.Builder builder1 = RequestBean.builder()
                .setMethod("JSON")
                .setParams(builder)
                .setUrl(UnionConstants.ADD_SHOPPING_CART);
        DcNet.with(this).doAsynRequest(builder1, new NormalResponseCallback<ShoppingCartVO>() {
            @Override
            public void onSuccessful(String msg, ShoppingCartVO data) {
                DrugShoppingCartActivity.start(DrugTypeListActivity.this);
            }

            @Override
            public void onFailure(int errCode, String errMsg, String info, ResponseBean<ShoppingCartVO> responseBean) {
                ToastUtil.showToast(DrugTypeListActivity.this, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Maps each MedicineInfo to one cart line in the same order: goodId becomes drugId, num
     * becomes qty, and the current supplier's name is copied. For example, goodId "g1" with num 2
     * gives drugId "g1", qty 2. Every entry must have a non-null currentSupplierInfo, or the loop
     * throws.
     */
    public List<AddShoppingCartParam.DetailDrugInfo> getSelectedDrugs(List<MedicineInfo> medicineInfos) {
        List<AddShoppingCartParam.DetailDrugInfo> drugInfos = new ArrayList<>();
        for (int i = 0; i < medicineInfos.size(); i++) {
            MedicineInfo medicineInfo = medicineInfos.get(i);
            AddShoppingCartParam.DetailDrugInfo drugInfo = new AddShoppingCartParam.DetailDrugInfo();
            drugInfo.drugId = medicineInfo.goodId;
            drugInfo.qty = medicineInfo.num;
            drugInfo.supplierName = medicineInfo.currentSupplierInfo.supplierName;
            drugInfos.add(drugInfo);
        }
        return drugInfos;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serialised with Gson as the add-to-cart request body, so the field names here become the
     * JSON keys sent to the server.
     */
    public static class AddShoppingCartParam {

        public String businessId;
        public String businessType;
        public List<DetailDrugInfo> details;
        public String doctorId;
        public String page;
        public String remark;
        public String unionId;

        public static class DetailDrugInfo {
            public String drugId;
            public int qty;
            public String supplierName;
        }
    }

}
