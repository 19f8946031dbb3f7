/*
 * Lists drugs with supplier details for a keyword or a drug category, in pages, with pull-down to
 * reload and pull-up to load more. onCreate reads the keyword, category id and name from the
 * router extras, picks the title, and sets up the list and its refresh listeners. requestDrugList
 * posts a SupplierInfoSearchParam as JSON, and constructDrugs turns each returned SupplierInfoVO4
 * into a MedicineInfo. Page 0 replaces the adapter's list and later pages append to it. The field
 * pageIndex is shared by the refresh listeners and the response callbacks, which roll it back when
 * a later page fails to load.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.DrugSearchResultForPatientAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.SupplierInfoVO4;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.medicineLibraryRealizeDoctor.proxy.MedicineDoctorPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 给病人开的搜索结果界面
 * <p>
 * 没有关键字时,标题为分类名字
 */
@Route(path = "/activitydrugsearchresultforpatient2061998608/activity/DrugSearchResultForPatientActivity")
public class DrugSearchResultForPatientActivity extends BaseDrugSelectActivity implements View.OnClickListener {
    private RecyclerView drugRv;
    private List<MedicineInfo> drugs;
    /**
     * Zero-based page number sent with each request. Pull-down resets it to 0 and pull-up
     * increments it.
     */
    private int pageIndex = 0;
    /**
     * Page size sent to the server. A reply shorter than this is taken as the last page.
     */
    private static int pageSize = 15;

    private String keyword;
    private String drugTypeId;
    private String drugTypeName;

    private DrugSearchResultForPatientAdapter drugAdapter;
    private RelativeLayout rl_back;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search_result_for_patient);
        MedicineDoctorPaths.ActivityDrugSearchResultForPatient paths = MedicineDoctorPaths.ActivityDrugSearchResultForPatient.with(getIntent().getExtras());

        keyword = paths.getKeyword();
        drugTypeId = paths.getDrugTypeId();
        drugTypeName = paths.getDrugTypeName();

        TextView tv_title = findViewById(R.id.tv_title);
        // Without a keyword the title is the category name from the extras; with one it is a fixed
        // label.
        if (TextUtils.isEmpty(keyword)) {
            tv_title.setText(drugTypeName);
        } else {
            tv_title.setText("选择药品");
        }

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        pullToRefreshRecyclerView = findViewById(R.id.drug_rv);
        // Both pull directions start enabled. The response handler later drops pull-up once a
        // short page arrives.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageIndex = 0;
                requestDrugList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The index is advanced before the request. onFailure undoes the step so a failed
                // page can be retried.
                pageIndex++;
                requestDrugList();
            }
        });
        drugRv = pullToRefreshRecyclerView.getRefreshableView();
        drugRv.setLayoutManager(new LinearLayoutManager(this));

        drugAdapter = new DrugSearchResultForPatientAdapter(this);
        // drugSelectMode is inherited. Only the value 1 switches the adapter's recommend flag on.
        if (drugSelectMode == 1) {
            drugAdapter.setFromDrugRecommend(true);
        }
        drugAdapter.setDrugSelectCountChangeListener(drugSelectCountChangeListener);
        drugAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i) {
                // The clicked position indexes the adapter's current list, which holds every page
                // loaded so far.
                MedicineInfo meInfo = drugAdapter.getList().get(i);
                DrugDetailActivity.start(DrugSearchResultForPatientActivity.this, meInfo, 2, ADD_TO_PRESCRIPTION);
            }
        });
        drugRv.setAdapter(drugAdapter);
        // Loads page 0 on creation.
        requestDrugList();
    }

    public void requestDrugList() {
        showLoadingDialog();
        String url = null;
        String getSupplierList = Constants.getSupplierList;
        url = getSupplierList;

        // param captures pageIndex at call time, so the callbacks can compare the requested page
        // with the field's current value.
        SupplierInfoSearchParam param = new SupplierInfoSearchParam();
        param.pageIndex = pageIndex;
        param.pageSize = pageSize;
        param.medicationTypeId = drugTypeId;
        param.keyword = keyword;
        String data = GsonUtil.getGson().toJson(param);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(data)
                .setUrl(url);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<List<SupplierInfoVO4>>() {
            @Override
            public void onSuccessful(String desc, List<SupplierInfoVO4> datas) {

                // Example with pageSize 15: a reply of 15 items keeps both directions, while 9
                // items allows only pull-down, so no further pull-up is offered. An empty or null
                // reply leaves the mode as it was.
                if (!MiscUitl.isEmpty(datas)) {
                    if (datas.size() < pageSize) {
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                // An empty or null reply becomes an empty list, which clears the screen on page 0
                // and adds nothing on later pages.
                drugs = constructDrugs(datas);
                if (pageIndex == 0) {
                    drugAdapter.setList(drugs);
                } else {
                    drugAdapter.addList(drugs);
                }
            }

            @Override
            public void onFailure(int errCode, String failMsg, String desc, ResponseBean<List<SupplierInfoVO4>> response) {
                ToastUtil.showToast(DrugSearchResultForPatientActivity.this, failMsg);
                // The rollback happens only for a later page, and only while pageIndex still
                // equals the page that was requested. Example: pull-up raises it to 3, the request
                // fails, and it returns to 2. If a pull-down reset it to 0 in the meantime, it is
                // left alone.
                if (param.pageIndex > 0 && pageIndex == param.pageIndex) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Keeps the server's order. Each drug's base data comes from DrugChange.getMedicine on
     * goodsVo, and the supplier fields are copied one by one into a new SupplierInfo attached as
     * currentSupplierInfo.
     */
    private List<MedicineInfo> constructDrugs(List<SupplierInfoVO4> datas) {
        List<MedicineInfo> drugs = new ArrayList<>();
        if (MiscUitl.isEmpty(datas)) {
            return drugs;
        }

        // 构造药品列表
        for (int i = 0; i < datas.size(); i++) {
            SupplierInfoVO4 info = datas.get(i);
            MedicineInfo drug = DrugChange.getMedicine(info.goodsVo);

            MedicineInfo.SupplierInfo supplierInfo = new MedicineInfo.SupplierInfo();
            supplierInfo.authorizeMsg = info.authorizeMsg;
            supplierInfo.costPrice = info.costPrice;
            supplierInfo.goodsId = info.goodsId;
            supplierInfo.image = info.image;
            supplierInfo.platformPrice = info.platformPrice;
            supplierInfo.profit = info.profit;
            supplierInfo.salePrice = info.salePrice;
            supplierInfo.supplierCoId = info.supplierCoId;
            supplierInfo.supplierGoodsId = info.supplierGoodsId;
            supplierInfo.supplierInfoId = info.supplierInfoId;
            supplierInfo.supplierLogoUrl = info.supplierLogoUrl;
            supplierInfo.supplierName = info.supplierName;
            supplierInfo.supplierStoreQty = info.supplierStoreQty;
            supplierInfo.valid = info.valid;

            drug.currentSupplierInfo = supplierInfo;
            drugs.add(drug);
        }
        return drugs;
    }

    /**
     * Serialized with Gson, so the field names become the JSON keys of the request body and
     * renaming them changes what the server receives.
     */
    public static class SupplierInfoSearchParam {
        public int pageIndex;
        public int pageSize;
        public String keyword;
        public String medicationTypeId;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent event) {
        // drugAdapter is assigned in onCreate, hence the null check before redrawing rows after a
        // bottom-bar change.
        if (drugAdapter != null)
            drugAdapter.notifyDataSetChanged();
    }
}
