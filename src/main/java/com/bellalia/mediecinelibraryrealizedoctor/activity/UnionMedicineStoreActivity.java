/*
 * Shows one union's medicine library as a paged, searchable list and lets the doctor pick
 * quantities for a prescription. Picks made in the list adapter come back through onNumChange into
 * selectMedicineInfos, and drugIdNumMap is rebuilt from that list so the adapter can show counts.
 * Medicines chosen in the platform-wide store arrive as a DrugSelectOkEvent and are merged into
 * the same selection; for a union manager who opened that store from the right-hand title button,
 * they are also posted to the server. Confirming in the bottom view posts a
 * DrugSelectMedicinesEvent with the selection and closes the screen.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppManager;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.event.DrugSelectOkEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.UnionMedicineAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugListResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.Json.DrugChange;
import com.bellalia.mediecinelibraryrealizedoctor.widget.DrugSelectBottomView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnionMedicineStoreActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView>,UnionMedicineAdapter.DrugSelectCountChangeListener {

    /**
     * Pull-to-refresh wrapper; its mode is switched after each page load to allow or block further
     * pulls.
     */
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView unionDrugStoreRv;
    private EditText etSearch;
    /**
     * Converted copy of the most recent keyword-free page; clearing the search box hands it back
     * to the adapter.
     */
    private List<MedicineInfo> medicineInfoList;
    /**
     * Converted copy of the most recent page fetched for a non-empty keyword.
     */
    private List<MedicineInfo> searchMedicineInfoList;
    private UnionMedicineAdapter unionMedicineAdapter;
    private TextView tvAddDrug;
    /**
     * Page number sent to the server; it starts at 0 and is reset to 0 before every first-page
     * request.
     */
    private int pageIndex = 0;
    private int pageSize = 15;
    /**
     * Keyword reused by pull-down and pull-up, so paging stays inside the current search; an empty
     * value means plain browsing.
     */
    private String keyword = "";
    private DrugSelectBottomView drugSelectBottomView;
    /**
     * Current selection, one entry per goodId, with the chosen count in num.
     */
    private ArrayList<MedicineInfo> selectMedicineInfos = new ArrayList<>();
    /**
     * goodId to count, handed to the adapter once and later cleared and refilled in place, so the
     * adapter always reads the current counts.
     */
    private HashMap<String,Integer> drugIdNumMap = new HashMap<>();
    /**
     * Mode passed back in every outgoing event; defaults to 1 when the intent has no value.
     */
    private int drugSelectMode;
    private TextView tv_title;
    private TextView tv_right;
    private String unionId;
    private String unionName;
    /**
     * Set by requestUnionList when the user's union role is 1 or 2.
     */
    private boolean isUnionManager = false;
    /**
     * Records which entry point opened the platform store: true from the title button, false from
     * the highlighted link. Only the true case uploads the added medicines.
     */
    private boolean isAddFromManager = false;

    /**
     * Puts the union id, union name and selection mode into the extras that setContentView reads
     * back.
     */
    public static void start(Context context, String id,String name, int drugSelectMode){
        Intent intent = new Intent(context,UnionMedicineStoreActivity.class);
        intent.putExtra("unionId",id);
        intent.putExtra("unionName",name);
        intent.putExtra("drugSelectMode",drugSelectMode);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but the caller gets a result callback under requestCode.
     */
    public static void startForResult(Activity activity, String id, String name, int drugSelectMode, int requestCode){
        Intent intent = new Intent(activity,UnionMedicineStoreActivity.class);
        intent.putExtra("unionId",id);
        intent.putExtra("unionName",name);
        intent.putExtra("drugSelectMode",drugSelectMode);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_union_medicine_store);
        // Registering here and unregistering in onDestroy keeps the event subscriber alive for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unionId = getIntent().getStringExtra("unionId");
        unionName = getIntent().getStringExtra("unionName");
        drugSelectMode = getIntent().getIntExtra("drugSelectMode",1);
        tv_title = (TextView)findViewById(R.id.title);
        if(!TextUtils.isEmpty(unionName)){
            // Provisional title from the intent; requestUnionList replaces it with the name the
            // server returns.
            tv_title.setText(unionName+"药品库");
        }
        tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        etSearch = (EditText)findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false leaves the event to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast(UnionMedicineStoreActivity.this, "请输入搜索关键词");
                    } else {
                        // A new keyword always starts again from the first page.
                        pageIndex = 0;
                        requestMedicineList(keyword);
                    }
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(etSearch.getText().toString())){
                    // Clearing the search box puts back the list from the last keyword-free fetch
                    // and then reloads the browse list from the first page.
                    unionMedicineAdapter.setList(medicineInfoList);
                    keyword = "";
                    pageIndex = 0;
                    requestMedicineList("");
                }
            }
        });
        tvAddDrug = (TextView)findViewById(R.id.tv_add_drug);
        MiscUitl.setTextHighLightWithClick(tvAddDrug,"该医患之家内没有需要药品？从全部药品添加","从全部药品添加",
                Color.parseColor("#24BC92"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This entry point only copies medicines into the selection, never into
                        // the union library.
                        isAddFromManager = false;
                        jumpToPlatformDrugStore();
                    }
                });
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView)findViewById(R.id.rv_union_drug);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        // BOTH allows pull-down refresh and pull-up loading until the first response narrows it.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        unionDrugStoreRv = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        unionDrugStoreRv.setLayoutManager(linearLayoutManager);
        unionMedicineAdapter = new UnionMedicineAdapter(this);
        unionMedicineAdapter.setDrugSelectCountChangeListener(this);
        // The adapter keeps this map reference, which is why constructDrugIdMap refills the map
        // instead of replacing it.
        unionMedicineAdapter.setDrugIdNumMap(drugIdNumMap);
        unionDrugStoreRv.setAdapter(unionMedicineAdapter);

        findViewById(R.id.btn_back).setOnClickListener(this);

        pullToRefreshRecyclerView.setRefreshing(true);
        drugSelectBottomView = (DrugSelectBottomView)findViewById(R.id.drug_select_bottom_view);
        drugSelectBottomView.setDrugSelectBottomViewListener(new DrugSelectBottomView.DrugSelectBottomViewListener() {
            @Override
            public void onConfirm(ArrayList<MedicineInfo> medicineInfoList) {
                // 11 is the service type also sent to PreparedMedieActivity and checked in
                // onEventMainThread.
                EventBus.getDefault().post(new DrugSelectMedicinesEvent(drugSelectMode,11, medicineInfoList));

                finish();
            }
            @Override
            public void onDrugChange(MedicineInfo medicineInfo) {
                // A change made in the bottom view is mirrored into the count map and then redrawn
                // in the list.
                constructDrugIdMap();
                unionMedicineAdapter.notifyDataSetChanged();
            }
        });

        // Role lookup; until it succeeds, the title button keeps its layout visibility and
        // isUnionManager stays false.
        requestUnionList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back, always without a keyword and from the first
        // page.
        pageIndex = 0;
        requestMedicineList("");
    }

    /**
     * The parameter hides the keyword field, so a caller can fetch without a keyword while a
     * search term is still stored.
     */
    private void requestMedicineList(final String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("unionId",unionId);
        params.put("keyWord", keyword);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        QuiclyHttpUtils.createMap(params).get().request(Constants.LIST_UNION_GOODS, DrugListResponse.class, new QuiclyHttpUtils.Callback<DrugListResponse>() {
            @Override
            public void call(boolean success, DrugListResponse response,String msg) {
                // Ends the spinner whether the call succeeded or not.
                pullToRefreshRecyclerView.onRefreshComplete();
                if(success)
                {
                    // On success the response is used without a null check; only the page list
                    // itself is checked for null.
                    ArrayList<DrugData> list = response.data.pageData;
                    if(null!=list&&list.size()>0){
                        // With pageSize 15, a page of 9 items means there is no further page, so
                        // only pull-down stays enabled; exactly 15 items keep pull-up on.
                        if(list.size()< pageSize){
                            pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    else{
                        // An empty or null page turns off both pull directions.
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    if(TextUtils.isEmpty(keyword)){
                        // The field is replaced with this page alone, so it holds the latest
                        // keyword-free page and not every page loaded.
                        medicineInfoList = DrugChange.getMedicineList(list);
                        // Page 0 replaces the adapter contents; any later page is appended to
                        // them.
                        if(pageIndex==0){
                            unionMedicineAdapter.setList(medicineInfoList);
                        }else{
                            unionMedicineAdapter.addList(medicineInfoList);
                        }
                    }else{
                        searchMedicineInfoList = DrugChange.getMedicineList(list);
                        if(pageIndex==0){
                            unionMedicineAdapter.setList(searchMedicineInfoList);
                        }else{
                            unionMedicineAdapter.addList(searchMedicineInfoList);
                        }
                    }
                } else if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * 联盟管理员添加药品到联盟药品库
     */
    private void requestAddMedicines(String goodsIds){
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("unionId",unionId);
        // goodsIds is the comma-joined list built by getSelectedDrugIds, for example "a,b".
        params.put("goodsId", goodsIds);
        QuiclyHttpUtils.createMap(params).post().request(Constants.ADD_UNION_GOODS, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse response,String msg) {
                closeLoadingDialog();
                if(success)
                {
                    // After a successful upload the library is reloaded from page 0 with no
                    // keyword, so the new items appear.
                    pageIndex = 0;
                    requestMedicineList("");
                }else{
                    ToastUtil.showToast(UnionMedicineStoreActivity.this,response.getResultMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_back){
            finish();
        }else if(view.getId() == R.id.tv_right){
            isAddFromManager = true;
            jumpToPlatformDrugStore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectOkEvent event) {
        //根据回传的服务类型来确定是那个类型的显示并添加
        int drugSelectModes = event.drugSelectMode;
        int drugSelectServiceTypes = event.drugSelectServiceType;
        if(drugSelectServiceTypes==11) {
            AppManager.getAppManager().removeUpActivity(UnionMedicineStoreActivity.class);
            List<MedicineInfo> shopingcard = MedicineList.getMedicineList().getShopingcard(this);
            // The id string is built before the cart is cleared further down, because the upload
            // needs it afterwards.
            String goodsIds = getSelectedDrugIds(shopingcard);
            // Merges each cart item by goodId: if the selection has goodId A with num 2 and the
            // cart brings A with num 3, the entry becomes 5; an unknown goodId is appended as is.
            for (int i = 0; i < shopingcard.size(); i++) {
                MedicineInfo medicineInfo = shopingcard.get(i);
                int position = -1;
                for (int j = 0; j < selectMedicineInfos.size(); j++) {
                    MedicineInfo medicineInfo1 = selectMedicineInfos.get(j);
                    if (medicineInfo.goodId.equals(medicineInfo1.goodId)) {
                        position = j;
                        break;
                    }
                }
                if (position == -1) {
                    selectMedicineInfos.add(medicineInfo);
                } else {
                    // Adds to the existing entry instead of replacing it; the cart object itself
                    // is not kept.
                    selectMedicineInfos.get(position).num += medicineInfo.num;
                }
            }
            drugSelectBottomView.setMedicineInfoList(selectMedicineInfos);
            constructDrugIdMap();
            // Emptying the shared cart stops a later event from merging the same items again.
            MedicineList.getMedicineList().clearShopingcard();
            //如果是联盟管理员则从药品库添加药品到联盟药品库
            if(isUnionManager&&isAddFromManager){
                requestAddMedicines(goodsIds);
            }
        }
    }

    /**
     * Joins goodIds with commas and no trailing separator, so three items a, b, c give "a,b,c" and
     * an empty cart gives "".
     */
    private String getSelectedDrugIds(List<MedicineInfo> shopingcard){
        StringBuilder ids = new StringBuilder();
        for(int i = 0;i<shopingcard.size();i++){
            if(i>0){
                ids.append(",");
                ids.append(shopingcard.get(i).goodId);
            }else{
                ids.append(shopingcard.get(i).goodId);
            }
        }
        return ids.toString();
    }

    private void jumpToPlatformDrugStore() {
        // 11 is the service type that onEventMainThread later matches.
        PreparedMedieActivity.start(this,11,drugSelectMode);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down reloads page 0 for the current keyword; success then replaces the list.
        pageIndex = 0;
        requestMedicineList(keyword);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Advances the page before the request; requestMedicineList steps it back if the load
        // fails.
        pageIndex++;
        requestMedicineList(keyword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 with RESULT_OK carries a usage record in JSON under "result" for the selected
        // item at "position".
        if(requestCode==100&&resultCode== Activity.RESULT_OK&&data!=null){
            int position = data.getIntExtra("position", 0);
            String result = data.getStringExtra("result");
            DrugResult drugResult = JsonMananger.jsonToBean(result, DrugResult.class);
            // A position at or beyond the selection size is ignored, so a stale result cannot
            // index past the list.
            if(null!=selectMedicineInfos&&selectMedicineInfos.size()>position) {
                MedicineInfo medicineInfo = selectMedicineInfos.get(position);
                GoodsUsagesGoods goods_usages_goods = new GoodsUsagesGoods();
                goods_usages_goods.patients = drugResult.getPatients();
                goods_usages_goods.quantity = drugResult.getQuantity();
                goods_usages_goods.times = drugResult.getTimes();

                GoodsUsagesGoods.Period period = goods_usages_goods.new Period();
                // Days and method are copied only when non-empty, so their fields stay unset and
                // add nothing to the text below.
                if (!TextUtils.isEmpty(drugResult.getDays())) {
                    goods_usages_goods.days = drugResult.getDays();
                }
                if (!TextUtils.isEmpty(drugResult.getMethod())) {
                    goods_usages_goods.method = drugResult.getMethod();
                }
                // If the number does not parse, the exception is swallowed before unit and
                // medieUnit are set, so all three period fields keep their default values.
                try {
                    period.number = Integer.valueOf(drugResult.getNumber());
                    period.unit = drugResult.getUnit();
                    period.medieUnit = drugResult.getMedieUnit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goods_usages_goods.period = period;
                goods_usages_goods.usageDes = drugResult.getUsageTitle();
                goods_usages_goods.doasTitle = drugResult.getDoasTitle();
                // The newest usage is put at index 0, ahead of any earlier ones; a null or empty
                // list is replaced by a fresh one.
                if (null != medicineInfo.goods_usages_goods&&medicineInfo.goods_usages_goods.size()>0) {
                    medicineInfo.goods_usages_goods.add(0, goods_usages_goods);
                } else {
                    medicineInfo.goods_usages_goods = new ArrayList<>();
                    medicineInfo.goods_usages_goods.add(goods_usages_goods);
                }
                String method = TextUtils.isEmpty(goods_usages_goods.method) ? "" : "  " + goods_usages_goods.method;
                String days = TextUtils.isEmpty(goods_usages_goods.days) ? "" : "  " + goods_usages_goods.days;
                // A quantity of "0" shows a fixed "as needed" wording instead of a number and dose
                // unit. Otherwise patients "P", number 1, unit "d", times "3", quantity "2",
                // medieUnit "t" and method "m" give "P  1d3次  每次2t  m".
                if ("0".equals(goods_usages_goods.quantity)) {
                    String content = goods_usages_goods.patients + "  " +
                            goods_usages_goods.period.number + goods_usages_goods.period.unit + "" +
                            goods_usages_goods.times + "次" +
                            "  " + "每次适量"+ method + days;
                    medicineInfo.usageDes = content;
                } else {
                    String content = goods_usages_goods.patients + "  " +
                            ""+ goods_usages_goods.period.number + goods_usages_goods.period.unit + "" +
                            goods_usages_goods.times + "次" +
                            "  " + "每次" + goods_usages_goods.quantity + goods_usages_goods.period.medieUnit + method + days;
                    medicineInfo.usageDes = content;
                }
                // Passes the selection back to the bottom view so the new usage text is shown.
                drugSelectBottomView.setMedicineInfoList(selectMedicineInfos);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNumChange(MedicineInfo medicineInfo) {
        if(medicineInfo.num>0){
            int index = getIndexFromSelectMedicineInfos(medicineInfo);
            if(index==-1){
                selectMedicineInfos.add(medicineInfo);
            }else{
                selectMedicineInfos.get(index).num = medicineInfo.num;
            }
        }else{
            // A count of zero or less removes the entry; this path expects the item to be in the
            // selection already.
            int index = getIndexFromSelectMedicineInfos(medicineInfo);
            selectMedicineInfos.remove(index);
        }
        drugSelectBottomView.setMedicineInfoList(selectMedicineInfos);
        // Rebuilds the map before the redraw, so the rows read the new counts.
        constructDrugIdMap();
        unionMedicineAdapter.notifyDataSetChanged();
    }

    /**
     * 获取联盟基本信息（用于判断操作者是否是联盟管理员）
     */
    public void requestUnionList() {
        // The union id goes into the URL path and not into a query parameter.
        String url = "doctor-union/unions/"+unionId;
        QuiclyHttpUtils.createMap().get().request(url,
                ManageUnionDetailResponse.class, new QuiclyHttpUtils.Callback<ManageUnionDetailResponse>() {

            @Override
            public void call(boolean success, ManageUnionDetailResponse manageUnionDetailResponse,String msg) {
                // The result is judged by the response's own isSuccess and not by the callback's
                // success flag.
                if (manageUnionDetailResponse.isSuccess()) {
                    ManageUnionDetailResponse.ManageUnionDetail manageUnionDetail = manageUnionDetailResponse.data;
                    // Roles 1 and 2 count as manager; any other value clears the flag, so a
                    // repeated call can also revoke it.
                    if(manageUnionDetail.myRole==1||manageUnionDetail.myRole==2){
                        isUnionManager = true;
                    }else {
                        isUnionManager = false;
                    }
                    tv_title.setText(manageUnionDetail.name+"药品库");
                    if(isUnionManager){
                        // The title button, which uploads medicines to the union, is shown only to
                        // managers.
                        tv_right.setVisibility(View.VISIBLE);
                    }else{
                        tv_right.setVisibility(View.GONE);
                    }
                } else {
                    UIHelper.ToastMessage(UnionMedicineStoreActivity.this, manageUnionDetailResponse.getResultMsg());
                }
            }
        });
    }
    /**
     * Response shape for the union detail call; only the name and the caller's role are read.
     */
    public static class ManageUnionDetailResponse extends BaseResponse {
        public ManageUnionDetail data;
        public static class ManageUnionDetail {
            public String name;
            public int myRole;
        }
    }

    /**
     * Rebuilt in place from the selection; if two entries share a goodId, the later count wins.
     */
    private void constructDrugIdMap(){
        drugIdNumMap.clear();
        for (int i = 0; i < selectMedicineInfos.size(); i++) {
            MedicineInfo medicineInfo = selectMedicineInfos.get(i);
            drugIdNumMap.put(medicineInfo.goodId,medicineInfo.num);
        }
    }

    /**
     * Finds an entry by goodId; a null goodId never matches, and no match gives -1.
     */
    private int getIndexFromSelectMedicineInfos(MedicineInfo medicineInfo){
        int index = -1;
        for (int i = 0; i < selectMedicineInfos.size(); i++) {
            MedicineInfo temp = selectMedicineInfos.get(i);
            if(medicineInfo.goodId!=null&&medicineInfo.goodId.equals(temp.goodId)){
                index = i;
                break;
            }
        }
        return index;
    }

}
